/*
 * Holds the get_notice response. code, message and vote have setters only, and cxid is the one
 * value read back.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 通知（get_notice）：返回码、说明、待处理的车险编号 r_cxid、r_vote。
 * getCxid 为车险编号（非空时首页车险入口显示红点）。
 */
public class Notice {

	private int code;
	private String message;
	private String cxid;
	private String vote;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCxid() {
		return cxid;
	}

	public void setCxid(String cxid) {
		this.cxid = cxid;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}
}
