/*
 * Holds an order-placement response. getStatus and getResultCode both return the code, getIndentId
 * and getOrderId both return the order id, and getOrderCode and getOrderNo both return the oldCode
 * text.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 下单结果：返回码、说明、订单号 indent_id、金额 indent_money、订单编码 oldcode。
 */
public class OrderResult {

	private int code;
	private String message;
	/**
	 * Boxed Integer and Double stay null until set, so unboxing them to int or double without a
	 * check throws NullPointerException.
	 */
	private Integer indentId;
	private Double indentMoney;
	private String oldCode;

	public int getStatus() {
		return code;
	}

	public int getResultCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getIndentId() {
		return indentId;
	}

	public Integer getOrderId() {
		return indentId;
	}

	public void setIndentId(Integer indentId) {
		this.indentId = indentId;
	}

	public Double getIndentMoney() {
		return indentMoney;
	}

	public void setIndentMoney(Double indentMoney) {
		this.indentMoney = indentMoney;
	}

	public String getOrderCode() {
		return oldCode;
	}

	public String getOrderNo() {
		return oldCode;
	}

	public void setOldCode(String oldCode) {
		this.oldCode = oldCode;
	}
}
