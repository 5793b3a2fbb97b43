/*
 * One class serves both as a shop order and as a goods line inside it. At shop level, name,
 * freight, totalPrice, e_uid and tel are used, and orderList holds the lines. Each line uses
 * count, goodsName, price, icon, nature, e_uid and gid. ShopcarSqliteHelper saves both levels this
 * way, so a shop order must have a non-null orderList before it is saved.
 */
package com.renrorio.gyqcypw.beans;

import java.util.List;

/**
 * 订单（店铺订单及其商品项）
 */
public class Order {

	private String name;
	/**
	 * Freight and total are strings and must be parsed before any sum is made.
	 */
	private String freight;
	private String totalPrice;
	private String e_uid;
	private String tel;
	/**
	 * count and price are text, so a line total has to be parsed from them.
	 */
	private String count;
	private String goodsName;
	private String price;
	private String icon;
	private String nature;
	private String gid;
	private List<Order> orderList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}
}
