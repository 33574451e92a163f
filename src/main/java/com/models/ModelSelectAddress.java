/*
 * One selectable province, city or district entry: a code, a display name, and the father code
 * that links it to its parent level.
 */
package com.models;

/**
 * 省市区选择项
 */
public class ModelSelectAddress {

	private String code = null;

	private String name = null;

	// 父id
	private String father = null;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFather() {
		return father;
	}

	public void setFather(String father) {
		this.father = father;
	}
}
