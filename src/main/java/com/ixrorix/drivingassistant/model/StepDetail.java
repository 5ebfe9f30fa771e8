/*
 * Holds one post-accident step's content. contents and warn stay as raw JSON text and are returned
 * through getSpotJson and getDescJson for the caller to parse. step and pic only have setters.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 事后流程步骤内容（stepObject 中的一项）：标题、要点 contents（JSON 数组文本）、
 * 图片 pic、提示 warn（{"descs":[...]} 文本）。
 */
public class StepDetail {

	private String step;
	private String title;
	private String contents;
	private String pic;
	private String warn;

	public void setStep(String step) {
		this.step = step;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpotJson() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDescJson() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}
}
