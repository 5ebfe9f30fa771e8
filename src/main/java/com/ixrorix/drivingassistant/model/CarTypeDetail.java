/*
 * Holder for one model row, filled field by field through setters. Only the id, brand and demio
 * values can be read back, through getModelId, getBrand and getDemio.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 车型详情（cartypes 一行）。
 */
public class CarTypeDetail {

	private int id;
	private int parentId;
	private String typeCode;
	private String brand;
	private String demio;
	private String logoUrl;
	private String price;
	private String sType;
	private String cc;
	private String issue;
	private String upAge;
	private String sellPoint;

	/**
	 * Reads the field written by setId.
	 */
	public int getModelId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDemio() {
		return demio;
	}

	public void setDemio(String demio) {
		this.demio = demio;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSType(String sType) {
		this.sType = sType;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public void setUpAge(String upAge) {
		this.upAge = upAge;
	}

	public void setSellPoint(String sellPoint) {
		this.sellPoint = sellPoint;
	}
}
