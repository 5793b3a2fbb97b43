/*
 * One goods picture, holding only the path string parsed from server JSON.
 */
package com.renrorio.gyqcypw.beans;

/**
 * 商品图片
 */
public class ImgBean {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
