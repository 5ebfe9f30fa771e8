/*
 * Models one node in a tree of insurance types or car-info questions. children holds the next
 * level down, and key and level place the node in the tree. The same class carries both the
 * insurance choices and the car-info input. The choices are the selected flag, the deductible
 * waiver, and the amount with its options. The input is the field key, hint, input type and value,
 * plus two photo paths. Many names are aliases. For example, getName, getTitle and getGroupName
 * return one field, and setImgUrl, setIdCardPhotos and setImageUrls all write imgUrl.
 */
package com.ixrorix.drivingassistant.model;

import java.util.ArrayList;

/**
 * 险种或车辆信息问题（PICC/CAR_INFO 数据的一项），data 为下级项。
 * 运行时另记 key（上级名称以 "_" 连接的路径）、层级和两张照片（设备照、发票照）。
 */
public class InsuranceItem {

	private String name;
	private String cxName;
	private String desc;
	private String tip;
	/**
	 * Primitive ints, so an item filled without cx_buy reads 0 (not selected). One filled without
	 * cx_bjmp also reads 0, not the -1 that marks no waiver option.
	 */
	private int checked;
	private int bjmp;
	/**
	 * Stays null unless setData was called, and getChildren returns the stored list itself. A leaf
	 * item therefore has null children, not an empty list.
	 */
	private ArrayList<InsuranceItem> children;
	private String imgUrl;
	/**
	 * Amount is kept as text and written by three setters, setCxBe, setMoney and setAmount, so
	 * whichever ran last wins.
	 */
	private String amount;
	private ArrayList<String> amountOptions;
	private String fieldKey;
	private String hint;
	private String inputType;
	/**
	 * Answer text for a car-info question. setCarValue, setValue and setDate all write it, so a
	 * date answer and a typed number share this one field, read through getInputValue.
	 */
	private String inputValue;
	private String examUrl;
	/**
	 * Visibility condition from ins_visible, stored as a CarType object. It is written through
	 * setVisible and read through getCarType.
	 */
	private CarType carType;
	private String key;
	/**
	 * Depth in the tree, set at runtime; it reads 0 until setLevel is called.
	 */
	private int level;
	/**
	 * Each photo field also has a FirstImage or SecondImage getter and setter pair. The first
	 * image slot is the device photo and the second is the invoice photo, so both naming schemes
	 * reach the same two fields.
	 */
	private String devicePhoto;
	private String invoicePhoto;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public String getGroupName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCxName(String cxName) {
		this.cxName = cxName;
	}

	public String getDesc() {
		return desc;
	}

	public void setCxDesc(String desc) {
		this.desc = desc;
	}

	/** 险种说明 cx_intro */
	public String getTip() {
		return tip;
	}

	public void setCxIntro(String tip) {
		this.tip = tip;
	}

	/** 是否投保 cx_buy，1 为选中 */
	public int getChecked() {
		return checked;
	}

	public int getSelected() {
		return checked;
	}

	public void setSelected(int checked) {
		this.checked = checked;
	}

	public void setCxBuy(int checked) {
		this.checked = checked;
	}

	/** 不计免赔 cx_bjmp，-1 表示无此选项 */
	public int getBjmp() {
		return bjmp;
	}

	public int getDeductibleWaiver() {
		return bjmp;
	}

	public void setDeductibleWaiver(int bjmp) {
		this.bjmp = bjmp;
	}

	public void setCxBjmp(int bjmp) {
		this.bjmp = bjmp;
	}

	public ArrayList<InsuranceItem> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes the caller makes to that list
	 * show up as this item's children.
	 */
	public void setData(ArrayList<InsuranceItem> children) {
		this.children = children;
	}

	/** img_url：非空表示需上传照片，上传后为 "地址1,地址2" */
	public String getImgUrl() {
		return imgUrl;
	}

	public String getIdCardPhotos() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIdCardPhotos(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImageUrls(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/** 保额 cx_be（万） */
	public String getBe() {
		return amount;
	}

	public String getAmountText() {
		return amount;
	}

	public void setCxBe(String amount) {
		this.amount = amount;
	}

	public void setMoney(String amount) {
		this.amount = amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/** 可选保额 cx_be_array */
	public ArrayList<String> getMoneyOptions() {
		return amountOptions;
	}

	public ArrayList<String> getAmountOptions() {
		return amountOptions;
	}

	/**
	 * Stored by reference like children; the two getters return this same list.
	 */
	public void setCxBeArray(ArrayList<String> amountOptions) {
		this.amountOptions = amountOptions;
	}

	/** 车辆信息问题的键 ins_car_info_key，如 cx_qcpz */
	public String getFieldKey() {
		return fieldKey;
	}

	public void setCarInfoKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public String getHint() {
		return hint;
	}

	public void setCarText(String hint) {
		this.hint = hint;
	}

	/** 输入类型 date / integer / decimal */
	public String getInputType() {
		return inputType;
	}

	public void setTextType(String inputType) {
		this.inputType = inputType;
	}

	public String getInputValue() {
		return inputValue;
	}

	public void setCarValue(String inputValue) {
		this.inputValue = inputValue;
	}

	public void setValue(String inputValue) {
		this.inputValue = inputValue;
	}

	public void setDate(String inputValue) {
		this.inputValue = inputValue;
	}

	public String getExamUrl() {
		return examUrl;
	}

	public void setExamUrl(String examUrl) {
		this.examUrl = examUrl;
	}

	/** 显示条件 ins_visible */
	public CarType getCarType() {
		return carType;
	}

	public void setVisible(CarType carType) {
		this.carType = carType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** 设备照片：本地路径或网址 */
	public String getDevicePhoto() {
		return devicePhoto;
	}

	public String getFirstImagePath() {
		return devicePhoto;
	}

	public void setDevicePhoto(String devicePhoto) {
		this.devicePhoto = devicePhoto;
	}

	public void setFirstImageUrl(String devicePhoto) {
		this.devicePhoto = devicePhoto;
	}

	/** 发票照片：本地路径或网址 */
	public String getInvoicePhoto() {
		return invoicePhoto;
	}

	public String getSecondImagePath() {
		return invoicePhoto;
	}

	public void setInvoicePhoto(String invoicePhoto) {
		this.invoicePhoto = invoicePhoto;
	}

	public void setSecondImageUrl(String invoicePhoto) {
		this.invoicePhoto = invoicePhoto;
	}
}
