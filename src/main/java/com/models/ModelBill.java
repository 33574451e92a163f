/*
 * Data holder for one parking bill: the park and car, reservation and stay times, fee amounts,
 * invoice and order state, a first-payment flag and an order number. It only stores and returns
 * values; no field is checked here or derived from another.
 */
package com.models;

/**
 * 账单
 */
public class ModelBill {

	private String bill_id = null;

	private String park_name = null;

	private String car_no = null;

	private String order_time = null;

	private String park_space = null;

	private String stand_time = null;

	/**
	 * order_fee and fee are primitive doubles that default to 0.0, but total_fee is a boxed Double
	 * that stays null until set, so callers must handle a missing total differently from a zero
	 * total.
	 */
	private double order_fee;

	private String in_time = null;

	private String out_time = null;

	private double fee;

	private Double total_fee = null;

	private String order_end_time = null;

	// "0" 未开票, "1" 开票中, "2" 已开票
	private String invoice_status = null;

	/**
	 * Kept as a raw string; this class defines none of its possible values.
	 */
	private String order_state = null;

	// 是否首次付款
	private int ifFirst;

	// 订单号
	private String order = null;

	/**
	 * A long, while ModelPark stores its parkId as an int, so narrowing this value to an int needs
	 * a cast.
	 */
	private long park_id;

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public String getPark_name() {
		return park_name;
	}

	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getPark_space() {
		return park_space;
	}

	public void setPark_space(String park_space) {
		this.park_space = park_space;
	}

	public String getStand_time() {
		return stand_time;
	}

	public void setStand_time(String stand_time) {
		this.stand_time = stand_time;
	}

	public double getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(double order_fee) {
		this.order_fee = order_fee;
	}

	public String getIn_time() {
		return in_time;
	}

	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}

	public String getOut_time() {
		return out_time;
	}

	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public Double getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
	}

	public String getOrder_end_time() {
		return order_end_time;
	}

	public void setOrder_end_time(String order_end_time) {
		this.order_end_time = order_end_time;
	}

	public String getInvoice_status() {
		return invoice_status;
	}

	public void setInvoice_status(String invoice_status) {
		this.invoice_status = invoice_status;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	/**
	 * Returns the flag as an int; ProtocolGetIsFirstPay turns its answer into a boolean, but this
	 * class does no conversion.
	 */
	public int get_ifFirst() {
		return ifFirst;
	}

	public void set_ifFirst(int ifFirst) {
		this.ifFirst = ifFirst;
	}

	/**
	 * The accessors for order and ifFirst use an underscore-prefixed form, unlike the other
	 * accessors in this class.
	 */
	public String get_order() {
		return order;
	}

	public void set_order(String order) {
		this.order = order;
	}

	public long getPark_id() {
		return park_id;
	}

	public void setPark_id(long park_id) {
		this.park_id = park_id;
	}
}
