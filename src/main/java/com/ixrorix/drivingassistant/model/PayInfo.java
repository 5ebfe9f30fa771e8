/*
 * Holds a payment request response. getData, getOrderInfo and getPayData all return the same
 * return_str text, while payId only has a setter.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 支付请求结果：返回码、说明、支付编号 pay_id 与交给支付 SDK 的 return_str。
 */
public class PayInfo {

	/**
	 * Primitive int, read through getStatus; it is 0 until setCode runs.
	 */
	private int code;
	private String message;
	private String payId;
	private String returnStr;

	public int getStatus() {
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

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getData() {
		return returnStr;
	}

	public String getOrderInfo() {
		return returnStr;
	}

	public String getPayData() {
		return returnStr;
	}

	public void setReturnStr(String returnStr) {
		this.returnStr = returnStr;
	}
}
