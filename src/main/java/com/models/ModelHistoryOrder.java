package com.models;

/**
 * 历史订单
 */
public class ModelHistoryOrder {
	public String bill_id;			//账单id
	public String park_name;		//停车场名称
	public String park_address;		//停车场地址
	public String order_state;		//订单状态
	public int order_state_type;	//订单状态类型
}
