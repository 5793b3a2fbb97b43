/*
 * One goods comment, holding the commenter's name, the text and the time as strings, exactly as
 * parsed from the server.
 */
package com.renrorio.gyqcypw.beans;

/**
 * 商品评论
 */
public class Comment {

	private String name;
	private String content;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
