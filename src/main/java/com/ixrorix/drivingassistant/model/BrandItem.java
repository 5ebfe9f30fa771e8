/*
 * Holder for a brand or insurer entry. getId and getBrandId return the same number, and getLogo
 * and getIconUrl return the same address. getLetter reads the group that setSortGroup stored.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 品牌或保险公司（cartypes 品牌 / flw_insurance）：编号、首字母分组、名称、图标地址、电话。
 */
public class BrandItem {

	private int id;
	private String sortGroup;
	private String name;
	private String logoUrl;
	private String tel;

	public int getId() {
		return id;
	}

	public int getBrandId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLetter() {
		return sortGroup;
	}

	public void setSortGroup(String sortGroup) {
		this.sortGroup = sortGroup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logoUrl;
	}

	public String getIconUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/** 保险公司电话 */
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
