/*
 * Holds a rescue-service goods response: a status code and message, the list of goods and a
 * description text. The code set through setCode is read back through getStatus.
 */
package com.ixrorix.drivingassistant.model;

import java.util.ArrayList;

/**
 * 救援服务商品列表及说明。
 */
public class GoodsInfo {

	private int code;
	private String message;
	private ArrayList<GoodsItem> items;
	private String description;

	public int getStatus() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<GoodsItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<GoodsItem> items) {
		this.items = items;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
