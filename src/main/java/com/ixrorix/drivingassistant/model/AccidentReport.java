/*
 * Holder for one accident record. The id, the place text, the location and the state each have
 * more than one accessor that reaches the same field, so a value set under one name is read back
 * under any of its aliases.
 */
package com.ixrorix.drivingassistant.model;

import java.util.ArrayList;

/**
 * 事故记录（sg_main 一行 / sgclJson 一项）。
 * 地点 sg_dz_str、位置 "纬度,经度" sg_dz_point、城市 sg_city（存于 sg_main 第 5 列）；
 * 状态 -1 未完成，0 已完成未同步，1 已同步。
 */
public class AccidentReport {

	/**
	 * Read by getId, getSgId and getSgid.
	 */
	private String id;
	private String time;
	/**
	 * Written by setPlace, setArea and setAddress and read by getPlace and getAddress; the last
	 * setter called wins.
	 */
	private String address;
	private String type;
	private String city;
	/**
	 * Written by setLocation, setPosition and setAddressPoint, and read by getLocation and
	 * getAddressPoint.
	 */
	private String location;
	/**
	 * Written by setSyncState and setState, and read by getSyncState, getStatus and getMode. It is
	 * 0 until one of those setters runs.
	 */
	private int state;
	private String contact;
	private String afterType;
	private String remindTime;
	private String remark;
	private String reportNo;
	/**
	 * The list is stored as given, not copied, so later changes to it show through getSteps.
	 */
	private ArrayList<FlowStep> steps;

	public String getId() {
		return id;
	}

	public String getSgId() {
		return id;
	}

	public String getSgid() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlace() {
		return address;
	}

	public String getAddress() {
		return address;
	}

	public void setPlace(String address) {
		this.address = address;
	}

	public void setArea(String address) {
		this.address = address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return location;
	}

	public String getAddressPoint() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPosition(String location) {
		this.location = location;
	}

	public void setAddressPoint(String location) {
		this.location = location;
	}

	public int getSyncState() {
		return state;
	}

	public int getStatus() {
		return state;
	}

	public int getMode() {
		return state;
	}

	public void setSyncState(int state) {
		this.state = state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** 联系方式 sg_lxfs */
	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	/** 事后处理类型 aftersgType */
	public String getAfterType() {
		return afterType;
	}

	public void setAfterType(String afterType) {
		this.afterType = afterType;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReportNo() {
		return reportNo;
	}

	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}

	public ArrayList<FlowStep> getSteps() {
		return steps;
	}

	public void setSteps(ArrayList<FlowStep> steps) {
		this.steps = steps;
	}
}
