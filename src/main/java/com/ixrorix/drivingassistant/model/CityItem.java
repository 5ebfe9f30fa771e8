/*
 * Holder for one city row. getLetter reads the group set by setSortGroup, and the hot flag is kept
 * as an int set through setHot.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 城市（city_data）：首字母分组、名称、热门标记、编号。
 */
public class CityItem {

	private String sortGroup;
	private String name;
	private int hot;
	private int id;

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

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
