package com.landetia.model;

/** 定位信息 */
public class Model_location {
	public double lat;		//纬度
	public double lon;		//经度
	public float bearing;	//方向（度）
	public int speed;		//速度（km/h）
}
