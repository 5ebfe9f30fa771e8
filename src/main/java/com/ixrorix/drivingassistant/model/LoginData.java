/*
 * Holds the user profile from get_user_info. Getter names differ from the fields they read:
 * getNickname reads nickName, getHeadImage reads headImg, getTelnum reads tel, and getCarCode
 * reads carType. code, message and msgId only have setters.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 用户资料（get_user_info）。文本字段默认 ""。
 */
public class LoginData {

	/**
	 * Primitive int, so it reads 0 until setCode is called.
	 */
	private int code;
	/**
	 * A setter called with null replaces the "" default, so a getter can still return null once
	 * the object has been filled.
	 */
	private String message = "";
	private String msgId = "";
	private String nickName = "";
	private String drivingYears = "";
	private String carAge = "";
	private String sex = "";
	private String age = "";
	private String headImg = "";
	private String tel = "";
	private String icName = "";
	private String carType = "";

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getNickname() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/** 初次领证年份 u_d_years */
	public String getLicenseDate() {
		return drivingYears;
	}

	public void setDrivingYears(String drivingYears) {
		this.drivingYears = drivingYears;
	}

	/** 购车年份 u_car_age */
	public String getBuyCarTime() {
		return carAge;
	}

	public void setCarAge(String carAge) {
		this.carAge = carAge;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeadImage() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getTelnum() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/** 保险公司名称 u_ic_name */
	public String getIcName() {
		return icName;
	}

	public void setIcName(String icName) {
		this.icName = icName;
	}

	/** 车型编号 u_car_type（cartypes.mid） */
	public String getCarCode() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}
}
