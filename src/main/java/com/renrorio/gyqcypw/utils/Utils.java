/*
 * Turns server JSON text into beans. Every parser throws JSONException when the text is not an
 * object or a required key is missing. Keys read with optString become empty strings when absent.
 * Only analyGoodsInfo checks the result field first.
 */
package com.renrorio.gyqcypw.utils;

import com.renrorio.gyqcypw.beans.ClassBeans;
import com.renrorio.gyqcypw.beans.Comment;
import com.renrorio.gyqcypw.beans.GoodsInfoBean;
import com.renrorio.gyqcypw.beans.ImgBean;
import com.renrorio.gyqcypw.beans.InformationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端返回的JSON解析
 */
public class Utils {

	/**
	 * 商品详情；result 不为 "1" 时返回 null
	 */
	public static GoodsInfoBean analyGoodsInfo(String res) throws JSONException {
		JSONObject json = new JSONObject(res);
		// optString turns a numeric result into text, so result sent as the number 1 still passes;
		// any other value, or none, gives null.
		if (!"1".equals(json.optString("result"))) {
			return null;
		}
		// Once result passes, data is required, and a missing data object throws.
		JSONObject data = json.getJSONObject("data");
		GoodsInfoBean bean = new GoodsInfoBean();
		bean.setId(data.optString("id"));
		bean.setName(data.optString("name"));
		bean.setPrice(data.optString("price"));
		bean.setOriginalPrice(data.optString("original_price"));
		bean.setDiscount(data.optString("discount"));
		bean.setCompany(data.optString("company"));
		bean.setE_uid(data.optString("e_uid"));
		bean.setTel(data.optString("tel"));
		bean.setIcon(data.optString("icon"));
		bean.setNature(data.optString("nature"));
		bean.setPostage(data.optString("postage"));
		bean.setCollect(data.optString("collect"));
		bean.setDetails(data.optString("details"));
		bean.setAttribute(data.optString("attribute"));
		bean.setGoods_Info_t1(data.optString("t1"));
		bean.setGoods_Info_t2(data.optString("t2"));
		bean.setGoods_Info_t3(data.optString("t3"));
		List<Comment> comments = new ArrayList<Comment>();
		JSONArray array = data.optJSONArray("comments");
		// A missing or non-array comments key leaves the list empty rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Comment comment = new Comment();
			comment.setName(item.optString("name"));
			comment.setContent(item.optString("content"));
			comment.setTime(item.optString("time"));
			comments.add(comment);
		}
		bean.setCommentList(comments);
		return bean;
	}

	/**
	 * 商品图片列表
	 */
	public static List<ImgBean> analyImgBean(String res) throws JSONException {
		// data is required and must be an array of objects; a missing path becomes an empty
		// string.
		JSONArray array = new JSONObject(res).getJSONArray("data");
		List<ImgBean> list = new ArrayList<ImgBean>();
		for (int i = 0; i < array.length(); i++) {
			ImgBean bean = new ImgBean();
			bean.setPath(array.getJSONObject(i).optString("path"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 操作结果码
	 */
	public static String analyCheck(String res) throws JSONException {
		// A missing result key throws instead of returning an empty string.
		return new JSONObject(res).getString("result");
	}

	/**
	 * 资讯分类列表，取 key 下的数组
	 */
	public static List<ClassBeans> analygetInforClassList(String res, String key)
			throws JSONException {
		// The array comes from the given key, unlike the other list parsers, which read data.
		JSONArray array = new JSONObject(res).getJSONArray(key);
		List<ClassBeans> list = new ArrayList<ClassBeans>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			ClassBeans bean = new ClassBeans();
			bean.setId(item.optString("id"));
			bean.setName(item.optString("name"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 资讯列表
	 */
	public static List<InformationBean> analyInformationList(String res)
			throws JSONException {
		JSONArray array = new JSONObject(res).getJSONArray("data");
		List<InformationBean> list = new ArrayList<InformationBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			InformationBean bean = new InformationBean();
			bean.setId(item.optString("id"));
			bean.setTitle(item.optString("title"));
			bean.setSummary(item.optString("summary"));
			bean.setTime(item.optString("time"));
			list.add(bean);
		}
		return list;
	}
}
