/*
 * Holds a model's numeric id and display name.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 品牌下的车型：编号和名称。
 */
public class CarChildItem {

	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
