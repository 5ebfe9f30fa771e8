/*
 * Holds one numeric code and one text value, each readable under several names.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 接口返回结果：r_code 与 r_desc（或上传后的地址等文本）。
 * getStatus 与 getCode 同为返回码；getMessage、getText、getResult、getData 同为返回文本。
 */
public class ApiResult {

	/**
	 * 0 until setCode runs.
	 */
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public int getStatus() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public String getText() {
		return message;
	}

	public String getResult() {
		return message;
	}

	public String getData() {
		return message;
	}

	/**
	 * setMessage and setText write the same field, so the later call wins.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public void setText(String text) {
		this.message = text;
	}
}
