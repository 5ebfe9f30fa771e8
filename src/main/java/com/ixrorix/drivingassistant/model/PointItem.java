/*
 * One step point. getContent returns name, getImage and getImageName both return pic, and getTitle
 * returns sort, so a caller asking for the title gets the sort text.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 步骤要点：文字 name、理赔项键 point、图片名 pic（assets www/img/&lt;pic&gt;.png）、序号 sort。
 */
public class PointItem {

	private String name;
	private String point;
	private String pic;
	private String sort;

	public String getContent() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getImage() {
		return pic;
	}

	public String getImageName() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
