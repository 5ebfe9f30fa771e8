/*
 * Holds one group of claim documents: a title, column names, an optional description header, a
 * warning text and its rows as LipeiItem objects.
 */
package com.ixrorix.drivingassistant.model;

import java.util.ArrayList;

/**
 * 理赔资料清单（lipeiSrcObject 中的一项）。
 */
public class FlowListResult {

	private String title;
	private String sortName;
	private String valueName;
	private String valueDesc;
	private String warn;
	/**
	 * Stored by reference as given, so getItems returns the same list that setList received, and
	 * changes to it show up here.
	 */
	private ArrayList<LipeiItem> list;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	/** 说明列表头 valueDesc；为空时不显示表头和说明列 */
	public String getHeadText() {
		return valueDesc;
	}

	public void setValueDesc(String valueDesc) {
		this.valueDesc = valueDesc;
	}

	public String getWarnText() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}

	public ArrayList<LipeiItem> getItems() {
		return list;
	}

	public void setList(ArrayList<LipeiItem> list) {
		this.list = list;
	}
}
