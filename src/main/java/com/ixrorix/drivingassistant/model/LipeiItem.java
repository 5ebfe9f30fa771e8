/*
 * One row of claim documents. sort is read as getLetter, value as getTitle and desc as getContent,
 * all kept as text without checks.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 理赔资料一行：序号 sort、名称 value、说明 desc。
 */
public class LipeiItem {

	private String sort;
	private String value;
	private String desc;

	public String getLetter() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getContent() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
