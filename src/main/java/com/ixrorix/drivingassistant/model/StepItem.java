/*
 * One step of a post-accident flow; only the step id is read back, through getStepId.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 事后流程中的一步：序号 sort 与步骤编号 step。
 */
public class StepItem {

	private String sort;
	private String step;

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getStepId() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}
}
