/*
 * Holds one selectable insurer and is Serializable. The icon is read through getLogo and the model
 * code through getCode; InsuranceConfig keeps that code as its corpCode.
 */
package com.ixrorix.drivingassistant.model;

import java.io.Serializable;

/**
 * 可选保险公司（保险公司页）：名称、图标 icon、代码 model。
 */
public class InsuranceCorp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String icon;
	private String model;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCode() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
