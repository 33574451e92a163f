/*
 * Plain data holder for a delivery address: the region from province down to area, the street
 * address, a contact name and a phone number, each null until it is set.
 */
package com.landetia.model;

/**
 * 收货地址
 * address_id is null for an address not yet saved on the server.
 */
public class ModelAddress {

	/**
	 * Boxed so that it can be null; unboxing it into a long before a value is set throws a
	 * NullPointerException.
	 */
	private Long address_id = null;

	private String province = null;

	private String city = null;

	private String area = null;

	private String address = null;

	/**
	 * Name of the person to reach at this address, paired with phone.
	 */
	private String contact_name = null;

	private String phone = null;

	public Long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(Long address_id) {
		this.address_id = address_id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
