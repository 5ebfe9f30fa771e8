/*
 * Holds one news item, and the class comment notes it is also reused for keywords. getPicture and
 * getImageUrl return the same field. The flags and counters are primitive ints that read 0 until
 * set, while the text fields stay null until set.
 */
package com.ixrorix.drivingassistant.model;

/**
 * 资讯条目（也用于关键词：keyurl 存于 picture，keyword 存于 title）。
 */
public class InfoItem {

	private String picture;
	private String title;
	private String description;
	private String url;
	private String id;
	/**
	 * istop and isPL are stored as the ints received, with no range check. Any meaning beyond the
	 * stored value is left to callers.
	 */
	private int top;
	private int commentable;
	/**
	 * Hit and comment counts are plain ints copied in as given, without bounds checks.
	 */
	private int hits;
	private int commentCount;

	public String getPicture() {
		return picture;
	}

	public String getImageUrl() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** 置顶标记 istop */
	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/** 评论标记 isPL */
	public int getCommentable() {
		return commentable;
	}

	public void setCommentable(int commentable) {
		this.commentable = commentable;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
