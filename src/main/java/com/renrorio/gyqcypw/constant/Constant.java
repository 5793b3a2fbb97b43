/*
 * Static fields shared across screens. The mutable ones start null and keep their value until
 * overwritten, so readers must check for null.
 */
package com.renrorio.gyqcypw.constant;

import android.view.View;

import com.renrorio.gyqcypw.beans.Order;

import java.util.List;

public class Constant {

	/** 分享商品时附带的下载链接（占位地址：真实下载页在此不可知） */
	public static final String DOWN_APK_PATH = "http://www.example.com/download/gyqcypw.apk";

	/** 立即购买时交给提交订单界面的订单 */
	public static List<Order> cacheOrderlist;

	/** 商品详情的标题栏与图文详情标题栏 */
	public static View goods_tuwen;
	public static View goods_tuwen2;
}
