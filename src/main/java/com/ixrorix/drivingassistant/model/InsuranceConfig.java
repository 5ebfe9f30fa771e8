/*
 * Collects the insurance options a user picks. It is Serializable, so it can be written and read
 * back as one object. Many getters are aliases. getBuyType, getType and getInsType return buyType,
 * and getCertNo and getDefaultValue return cityCode. getInsModel and getInsuranceModel return
 * corpCode, and getId, getInsuranceId and getInsCache all return cxid. Each field has exactly one
 * setter, named after its source key.
 */
package com.ixrorix.drivingassistant.model;

import java.io.Serializable;

/**
 * 投保选项：地区、保险公司、投保类型（新购/续保）、车辆类型、产地（国产/进口）、
 * 城市牌照前缀、保险公司代码 ins_model 和已有投保单号 cxid。
 */
public class InsuranceConfig implements Serializable {

	/**
	 * Fixed serialVersionUID, so Java serialization treats every build of this class as the same
	 * version. Field changes that are incompatible will not be flagged by a version mismatch.
	 */
	private static final long serialVersionUID = 1L;

	private String provName;
	private String cityName;
	private String insName;
	private String buyType;
	private String carType;
	private String carProd;
	/**
	 * Read back through two getters, so code expecting a certificate number and code expecting a
	 * default value both receive this plate prefix.
	 */
	private String cityCode;
	private String corpCode;
	private String cxid;

	public String getProvince() {
		return provName;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public String getCity() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getInsuranceCorp() {
		return insName;
	}

	public void setInsName(String insName) {
		this.insName = insName;
	}

	public String getBuyType() {
		return buyType;
	}

	public String getType() {
		return buyType;
	}

	public String getInsType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarProd() {
		return carProd;
	}

	public String getCarProduct() {
		return carProd;
	}

	public void setCarProd(String carProd) {
		this.carProd = carProd;
	}

	/** 城市牌照前缀（CITY 的 pla），作车牌一栏的预填值；未改动即视为未填 */
	public String getCertNo() {
		return cityCode;
	}

	public String getDefaultValue() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/** 保险公司代码（InsuranceCorp 的 model），作为 ins_model 发送 */
	public String getInsModel() {
		return corpCode;
	}

	public String getInsuranceModel() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getId() {
		return cxid;
	}

	public String getInsuranceId() {
		return cxid;
	}

	/** 非空表示在修改已有投保单，其已存的值在 Act_ins_pre.insCache */
	public String getInsCache() {
		return cxid;
	}

	public void setCxid(String cxid) {
		this.cxid = cxid;
	}
}
