/*
 * Holds one dealer or handling point, and lets a list of them be sorted nearest first through
 * compareTo on distance. Several setter pairs write the same field under two names: setPhone and
 * setTel, setLocation and setMapPoint, and setImageUrl and setMapUrl. Either name fills the value
 * that the matching getter returns.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 处理点（flw_dealorg）：名称、地址、电话（可多个，逗号分隔）、位置 "纬度,经度"、地图图片地址、距离（米）。
 * 按距离排序。
 */
public class DealerOrg implements Comparable<DealerOrg> {

	private String name;
	private String address;
	private String tel;
	private String mapPoint;
	private String mapUrl;
	private Integer distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return tel;
	}

	public void setPhone(String tel) {
		this.tel = tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLocation() {
		return mapPoint;
	}

	public void setLocation(String mapPoint) {
		this.mapPoint = mapPoint;
	}

	public void setMapPoint(String mapPoint) {
		this.mapPoint = mapPoint;
	}

	public String getImageUrl() {
		return mapUrl;
	}

	public void setImageUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	@Override
	public int compareTo(DealerOrg other) {
		// Compares the boxed distances, so sorting throws NullPointerException if this item or the
		// other has no distance set. Equal distances give 0, so a stable sort such as
		// Collections.sort keeps their input order.
		return distance.compareTo(other.distance);
	}
}
