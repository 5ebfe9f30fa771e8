/*
 * Holds one accident-handling step, tied to an accident by its id. Several accessors are aliases
 * of one field. setKey and setAccidentId both write the accident id, and setCode and setFileName
 * both write the code. Four getters and four setters share state, so a value stored under one name
 * is read back under any of the others.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 事故处理步骤（flw_step / sg_step）。
 * code 即步骤名 stfname（存为 bz_code，按它标记已操作）；description 为 stfparam；
 * state 为 bz_is_op（1 已操作，-1 未操作）。
 */
public class FlowStep {

	private String accidentId;
	private String code;
	private String title;
	private String description;
	/**
	 * Primitive int, so a step whose state was never set reads 0, which is neither the 1 nor the
	 * -1 described above.
	 */
	private int state;
	private String time;

	public String getAccidentId() {
		return accidentId;
	}

	public void setAccidentId(String accidentId) {
		this.accidentId = accidentId;
	}

	public void setKey(String accidentId) {
		this.accidentId = accidentId;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFileName(String code) {
		this.code = code;
	}

	/** 标题；从 sg_step 读回的步骤只有 code，此时显示 code */
	public String getTitle() {
		// Falls back only when title is null; an empty title string is returned as it is.
		return title != null ? title : code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setFileParam(String description) {
		this.description = description;
	}

	public int getOperated() {
		return state;
	}

	public int getIsOperated() {
		return state;
	}

	public int getStatus() {
		return state;
	}

	public int getType() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setOperated(int state) {
		this.state = state;
	}

	public void setIsOperated(int state) {
		this.state = state;
	}

	public void setType(int state) {
		this.state = state;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
