/*
 * Base screen for the app's activities. It adds a toast helper, a lazily built progress dialog, a
 * connectivity check, a category dropdown and back-button handling. onCreate fills mContext and
 * manager, so neither may be used before it runs. The category popup does not return the choice;
 * it announces it by broadcast, so a screen that wants the result registers a receiver for that
 * action. The class is its own click listener and reacts only to the back image, so subclasses
 * override onClick to handle more views.
 */
package com.renrorio.gyqcypw.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.beans.ClassBeans;
import com.renrorio.gyqcypw.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：提示、进度框、网络判断、分类弹窗和返回按钮
 */
public class StsActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	protected ThreadPoolManager manager;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		manager = ThreadPoolManager.getInstance();
	}

	/**
	 * The application context outlives the activity, so the toast keeps no reference to this
	 * screen.
	 */
	public void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void startProgressDialog() {
		// The dialog is built once and reused on later calls; unlike stopProgressDialog, this must
		// be called on the UI thread.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.show();
	}

	/**
	 * 关闭进度框，可在任意线程调用
	 */
	public void stopProgressDialog() {
		// runOnUiThread lets a pool thread call this; when called on the UI thread it runs at
		// once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check covers a stop before any start, and isShowing avoids a second
				// dismiss.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 退出程序
	 */
	public void exitSystem() {
		finish();
	}

	/**
	 * 分类弹窗：全部与各分类，选中后发送 "classical" 广播
	 */
	public void showClassPop(View anchor, final List<ClassBeans> classes,
			final String type, int index) {
		// Row 0 is the all entry, so each category sits one row below its index in classes; three
		// classes give four rows.
		List<String> names = new ArrayList<String>();
		names.add("全部");
		for (ClassBeans bean : classes) {
			names.add(bean.getName());
		}
		ListView list = new ListView(this);
		list.setBackgroundColor(getResources().getColor(R.color.white));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, names));
		// index is a row in this list, so 0 checks the all entry.
		list.setItemChecked(index, true);
		final PopupWindow pop = new PopupWindow(list,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is needed for a touch outside the popup to dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Receivers match on the classical action and the index category; type tells them
				// which list the choice belongs to.
				Intent intent = new Intent("classical");
				intent.addCategory("index");
				intent.putExtra("type", type);
				// Row 0 sends an empty id meaning all; row 2 sends the id of classes.get(1).
				intent.putExtra("id", position == 0 ? "" : classes.get(position - 1).getId());
				intent.putExtra("index", position);
				sendBroadcast(intent);
				pop.dismiss();
			}
		});
		pop.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_img_id) {
			finish();
		}
	}
}
