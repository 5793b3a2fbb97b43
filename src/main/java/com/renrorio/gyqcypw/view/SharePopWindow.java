/*
 * Popup built from the share_pop layout. When its share button is pressed, it opens the system
 * chooser with a plain-text message and then reports true through the callback. The cancel button
 * is exposed only as a field, so whoever shows the popup attaches its listener.
 */
package com.renrorio.gyqcypw.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.renrorio.gyqcypw.R;

/**
 * 分享弹窗：分享按钮通过系统选择器发送文字
 */
public class SharePopWindow extends PopupWindow {

	public interface PopCallback {
		void isDone(boolean isdone);
	}

	public Button btn_share_cancel_id;

	public SharePopWindow(final Activity activity, final String text,
			final String title, final String url, final PopCallback callback) {
		super(LayoutInflater.from(activity).inflate(R.layout.share_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is needed for a touch outside the popup to dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		btn_share_cancel_id = (Button) getContentView().findViewById(R.id.btn_share_cancel_id);
		getContentView().findViewById(R.id.btn_share_id).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, title);
						// The message is title, then text if it is not null, then url, separated
						// by spaces; title A, null text and url U give A U.
						intent.putExtra(Intent.EXTRA_TEXT, title + " "
								+ (text == null ? "" : text + " ") + url);
						activity.startActivity(Intent.createChooser(intent, "分享"));
						// callback must not be null; it fires once the chooser starts, not when
						// sharing completes, and the popup is not dismissed here.
						callback.isDone(true);
					}
				});
	}
}
