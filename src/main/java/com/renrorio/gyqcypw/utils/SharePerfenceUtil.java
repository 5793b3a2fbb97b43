/*
 * Keeps the user id and per-key refresh times in one private preferences file. A missing id reads
 * as an empty string and a missing time as 0. commit writes synchronously before returning.
 */
package com.renrorio.gyqcypw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrorio.gyqcypw.beans.UserInfo;

/**
 * 用户信息与刷新时间的本地存储
 */
public class SharePerfenceUtil {

	private static final String PREFS = "gyqcypw";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static UserInfo getUserInfo(Context context) {
		UserInfo userInfo = new UserInfo();
		userInfo.setId(prefs(context).getString("uid", ""));
		return userInfo;
	}

	public static void setUserInfo(Context context, UserInfo userInfo) {
		prefs(context).edit().putString("uid", userInfo.getId()).commit();
	}

	public static long getUpdateTime(Context context, String key) {
		// Each key has its own entry, so the key news is stored as update_time_news.
		return prefs(context).getLong("update_time_" + key, 0);
	}

	public static void setUpdateTime(Context context, long time, String key) {
		prefs(context).edit().putLong("update_time_" + key, time).commit();
	}
}
