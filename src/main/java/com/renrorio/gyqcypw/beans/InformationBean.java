/*
 * One news item, filled from server JSON or the local cache. time is a string, and the cache sorts
 * by it as text, so its format decides the order.
 */
package com.renrorio.gyqcypw.beans;

/**
 * 资讯
 */
public class InformationBean {

	private String id;
	private String title;
	private String summary;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
