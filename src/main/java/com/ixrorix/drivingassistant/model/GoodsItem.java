/*
 * One rescue-service item. The name is read through getTitle and the money through getPrice, and
 * the price is kept as text without parsing.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 救援服务商品：com_id、com_name、money。
 */
public class GoodsItem {

	private String id;
	private String name;
	private String money;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
