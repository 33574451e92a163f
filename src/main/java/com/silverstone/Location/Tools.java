/*
 * Static fields shared across the app, with no synchronization.
 */
package com.silverstone.Location;

/**
 * 定位数据
 * The last fix, written by the location callback and read by the screens.
 */
public class Tools {
	// 显示/隐藏地图中心停车场提示的广播
	public static final String ACTION_NAME = "msg_action_show_content";

	/**
	 * Both start at 0.0, and nothing marks whether a fix has arrived.
	 */
	public static double lat;
	public static double lon;
	// 当前城市，未定位时为""
	public static String city = "";
	// 速度 km/h
	public static float speed;
	// 方向（度）
	public static int degree;
}
