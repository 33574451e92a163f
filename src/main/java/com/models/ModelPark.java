/*
 * Data holder for one parking lot: id, name, distance, address, price, remark, coordinates, type
 * code, capacity, and the free-space count with its display flag. CurrentParkDialog lists parks by
 * getName and returns the chosen object unchanged.
 */
package com.models;

/**
 * 停车场
 */
public class ModelPark {

	/**
	 * An int id, narrower than the long park_id used by ModelBill and ProtocolGetIsFirstPay;
	 * widening it to long needs no cast.
	 */
	private int parkId;

	private String name = null;

	// 距离（米）
	private int distance;

	private String address = null;

	private double price;

	private String remark = null;

	/**
	 * The coordinate pair is kept as doubles, and the accessor names keep the latitute/longitute
	 * spelling.
	 */
	private double latitute;

	private double longitute;

	// "1" 室内, "2" 室外, "3" 社区
	private String type = null;

	private int capacity;

	// "1" 显示空余车位数
	private String is_act = null;

	// 空余车位数
	private int count;

	public int getParkId() {
		return parkId;
	}

	public void setParkId(int parkId) {
		this.parkId = parkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getLatitute() {
		return latitute;
	}

	public void setLatitute(double latitute) {
		this.latitute = latitute;
	}

	public double getLongitute() {
		return longitute;
	}

	public void setLongitute(double longitute) {
		this.longitute = longitute;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getIs_act() {
		return is_act;
	}

	public void setIs_act(String is_act) {
		this.is_act = is_act;
	}

	/**
	 * By the is_act comment, count matters for display only when is_act is "1"; this class does
	 * not enforce that link.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
