/*
 * One news category. The tip text is read through getName and the news_type number through
 * getCode.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 资讯分类：名称 tip，分类编号 news_type。
 */
public class NewsCategory {

	private String tip;
	private int newsType;

	public String getName() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getCode() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
}
