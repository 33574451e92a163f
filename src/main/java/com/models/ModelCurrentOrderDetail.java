/*
 * Data holder for the order in progress: bill and park ids, park name and address, plate number,
 * fee, order and reservation times, order state, and entry or exit status.
 */
package com.models;

/**
 * 当前订单详情
 */
public class ModelCurrentOrderDetail {

	private String bill_id = null;

	/**
	 * A long, matching ModelBill.park_id and the park_id that ProtocolGetIsFirstPay sends, so it
	 * can be passed there without a cast.
	 */
	private long park_id;

	private String park_name = null;

	private String park_address = null;

	// 车牌号
	private String carno = null;

	/**
	 * Primitive double, so an unset fee reads as 0.0 rather than null.
	 */
	private double order_fee;

	private String order_time = null;

	// 预约时间
	private String order_reserve_time = null;

	/**
	 * Order state and in/out status are raw strings; this class defines none of their values.
	 */
	private String order_state = null;

	// 出入库状态
	private String in_out_status = null;

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public long getPark_id() {
		return park_id;
	}

	public void setPark_id(long park_id) {
		this.park_id = park_id;
	}

	public String getPark_name() {
		return park_name;
	}

	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}

	public String getPark_address() {
		return park_address;
	}

	public void setPark_address(String park_address) {
		this.park_address = park_address;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public double getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(double order_fee) {
		this.order_fee = order_fee;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOrder_reserve_time() {
		return order_reserve_time;
	}

	public void setOrder_reserve_time(String order_reserve_time) {
		this.order_reserve_time = order_reserve_time;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getIn_out_status() {
		return in_out_status;
	}

	public void setIn_out_status(String in_out_status) {
		this.in_out_status = in_out_status;
	}
}
