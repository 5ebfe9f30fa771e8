/*
 * Plain holder for one contact's name and phone number, set and read through its accessors with no
 * checks.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 联系人：姓名和电话。
 */
public class ContactItem {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
