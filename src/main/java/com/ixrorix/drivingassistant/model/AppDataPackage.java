/*
 * Holds version strings, two download addresses and a description for an update check. The getter
 * names differ from the setter names. getVersion pairs with setAppVersion, getUrl with
 * setAppUpdateUrl, getDownloadUrl with setDbUpdateUrl, and getDescription with setAppDesc.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 更新信息：应用版本、数据库（缓存）版本及其下载地址和说明。
 */
public class AppDataPackage {

	private String appVersion;
	private String dbVersion;
	private String appUpdateUrl;
	private String dbUpdateUrl;
	private String appDesc;

	/** 应用版本 */
	public String getVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/** 数据库（缓存）版本 curdbver */
	public String getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}

	/** 应用更新地址 */
	public String getUrl() {
		return appUpdateUrl;
	}

	public void setAppUpdateUrl(String appUpdateUrl) {
		this.appUpdateUrl = appUpdateUrl;
	}

	/** 数据库更新地址 dbupdateurl */
	public String getDownloadUrl() {
		return dbUpdateUrl;
	}

	public void setDbUpdateUrl(String dbUpdateUrl) {
		this.dbUpdateUrl = dbUpdateUrl;
	}

	public String getDescription() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}
}
