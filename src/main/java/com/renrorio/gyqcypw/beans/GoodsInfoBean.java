/*
 * Holds one goods item's details as filled by Utils.analyGoodsInfo. Every value is a string read
 * with optString, so a missing key becomes an empty string rather than null. Its comments are a
 * list of Comment, which that parser sets to an empty list when the data has none.
 */
package com.renrorio.gyqcypw.beans;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsInfoBean {

	/**
	 * Read from the id key inside the data object, not from the outer response.
	 */
	private String id;
	private String name;
	/**
	 * Price, original price and discount are text, so any arithmetic must parse them first.
	 */
	private String price;
	/**
	 * Filled from the original_price key.
	 */
	private String originalPrice;
	private String discount;
	private String company;
	/**
	 * Filled from the e_uid key of the data object.
	 */
	private String e_uid;
	private String tel;
	private String icon;
	private String nature;
	private String postage;
	private String collect;
	private String details;
	private String attribute;
	/**
	 * These three are filled from the t1, t2 and t3 keys of the data object.
	 */
	private String goods_Info_t1;
	private String goods_Info_t2;
	private String goods_Info_t3;
	/**
	 * Null until set; analyGoodsInfo always sets it, using an empty list when comments is missing
	 * or is not an array.
	 */
	private List<Comment> commentList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getE_uid() {
		return e_uid;
	}

	public void setE_uid(String e_uid) {
		this.e_uid = e_uid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getGoods_Info_t1() {
		return goods_Info_t1;
	}

	public void setGoods_Info_t1(String goods_Info_t1) {
		this.goods_Info_t1 = goods_Info_t1;
	}

	public String getGoods_Info_t2() {
		return goods_Info_t2;
	}

	public void setGoods_Info_t2(String goods_Info_t2) {
		this.goods_Info_t2 = goods_Info_t2;
	}

	public String getGoods_Info_t3() {
		return goods_Info_t3;
	}

	public void setGoods_Info_t3(String goods_Info_t3) {
		this.goods_Info_t3 = goods_Info_t3;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}
}
