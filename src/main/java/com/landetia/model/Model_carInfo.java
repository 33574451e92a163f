/*
 * Data holder for one vehicle: a numeric id, the plate number and a type code string, with plain
 * getters and setters.
 */
package com.landetia.model;

/**
 * 车辆信息
 */
public class Model_carInfo {

	private int carId;

	// 车牌号
	private String plate_number = null;

	// 车辆类型 "1".."5"
	private String type = null;

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}

	public String getType() {
		return type;
	}

	/**
	 * Stores the code as given; nothing here checks that it falls within the listed range.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
