/*
 * The signed-in user, holding only an id; it is empty when no id has been stored.
 */
package com.renrorio.gyqcypw.beans;

/**
 * 登录用户
 */
public class UserInfo {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
