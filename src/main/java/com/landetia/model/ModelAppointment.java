/*
 * Data holder for a reservation: bill id, fee, parking space, reservation time and latest entry
 * time, accessed through methods whose names differ from the field names.
 */
package com.landetia.model;

/**
 * 预约信息
 */
public class ModelAppointment {

	private String bill_id = null;

	// 预约费用
	private int payment;

	// 车位
	private String park_space = null;

	/**
	 * Times are kept as strings, with no parsing or format check in this class.
	 */
	private String appointment_time = null;

	// 最晚入场时间
	private String lastest_start_time = null;

	public String getBillId() {
		return bill_id;
	}

	public void setBillId(String bill_id) {
		this.bill_id = bill_id;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public String getParkSpace() {
		return park_space;
	}

	public void setParkSpace(String park_space) {
		this.park_space = park_space;
	}

	public String getAppointmetTime() {
		return appointment_time;
	}

	public void setAppointmetTime(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getLastestStartTime() {
		return lastest_start_time;
	}

	public void setLastestStartTime(String lastest_start_time) {
		this.lastest_start_time = lastest_start_time;
	}
}
