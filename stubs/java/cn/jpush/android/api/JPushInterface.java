package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push and statistics SDK, which no registry serves: the screens report
 * resume and pause to it, and here nothing is sent anywhere.
 */
public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
