package com.landetia.model;

import java.util.Date;

/**优惠券类*/
public class PreferentialVolume {
	public String couponNo;			//优惠码编号
	public String couponName;		//优惠名称
	public String couponType;		//优惠类型
	/**
	 * The amount is held as text and must be parsed before any arithmetic.
	 */
	public String couponAmount;		//优惠额度
	public Date couponTime;			//优惠券的周期
	public String status;			//状态
	public String msg;				//结果
}
