/*
 * Describes one accident photo record. setSgId and setAccidentId write the same accident id, and
 * setImageName and setName write the same file name. setState fills the sync state that
 * getSyncState returns.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 事故照片（sg_image）：所属事故、类型 img_type、文件名、同步状态（-1 未同步，1 已同步）、网址。
 */
public class ImageInfo {

	private String accidentId;
	private String type;
	private String name;
	/**
	 * Primitive int, so a record whose state was never set reads 0, not the -1 or 1 described
	 * above.
	 */
	private int syncState;
	private String url;

	public String getAccidentId() {
		return accidentId;
	}

	public void setAccidentId(String accidentId) {
		this.accidentId = accidentId;
	}

	public void setSgId(String accidentId) {
		this.accidentId = accidentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageName(String name) {
		this.name = name;
	}

	public int getSyncState() {
		return syncState;
	}

	public void setState(int syncState) {
		this.syncState = syncState;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
