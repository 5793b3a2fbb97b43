/*
 * Lists information items with pull-to-refresh, load-more paging and a category filter, and caches
 * lists and categories in SQLite for offline use. Network calls run as ThreadPoolManager tasks
 * that post results to handler on the main thread. Message 1000 stores fetched categories, message
 * 100 carries a page with arg1 giving the request kind (1 first load or category switch, 2 pull
 * refresh, 3 load more), and message 0 delays closing the progress dialog. currentMap is shared by
 * every list request, so a category chosen through the "classical" broadcast stays in force for
 * later refreshes and load-more. Offline, onCreate and the retry button show the cached list or
 * the no-network view.
 */
package com.renrorio.gyqcypw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.adapter.InformationListAdapter;
import com.renrorio.gyqcypw.beans.ClassBeans;
import com.renrorio.gyqcypw.beans.InformationBean;
import com.renrorio.gyqcypw.db.InformationSqliteHelper;
import com.renrorio.gyqcypw.utils.HttpUtil;
import com.renrorio.gyqcypw.utils.SharePerfenceUtil;
import com.renrorio.gyqcypw.utils.StringUtil;
import com.renrorio.gyqcypw.utils.ThreadPoolManager;
import com.renrorio.gyqcypw.utils.Utils;
import com.renrorio.gyqcypw.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class InformationActivity extends StsActivity implements
		XListView.IXListViewListener {
	private XListView listView;
	ImageView back_img_id;
	private ImageView fenlei;// 分类按钮
	TextView page_title;
	ThreadPoolManager manager;
	/**
	 * Static, so every instance of this activity shares the adapter; handler replaces it on full
	 * loads and appends to it on load-more.
	 */
	private static InformationListAdapter adapter;
	/**
	 * offset is the page index sent as "now_page"; refresh and category changes reset it to 0, and
	 * load-more increments it, and steps it back when that page brings nothing.
	 */
	private int offset = 0;
	/**
	 * Page size, sent as "page_num" in every list request.
	 */
	private int count = 10;
	/**
	 * Filled from the server in getInforClassList or from the SQLite cache when offline, and
	 * offered in the category popup.
	 */
	List<ClassBeans> classBeans = new ArrayList<ClassBeans>();
	List<InformationBean> tempinformationBeans;
	// 上一次次请求列表向服务端请求所传参数
	Map<String, String> currentMap = new HashMap<String, String>();
	// 无记录时显示界面
	RelativeLayout show_noData;
	// 无网络连接时显示
	RelativeLayout show_noNetwork;
	//无网络时更新数据
	TextView update_data;

	LinearLayout llay_version_id;// 界面无数据时，隐藏下拉刷新提示

	// 获取发布列表的数据库
	InformationSqliteHelper sqliteHelper;

	@Override
	protected void onResume() {
		super.onResume();
		//jpush统计
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//jpush统计
		JPushInterface.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		manager = ThreadPoolManager.getInstance();
		init();
		//注册广播事件
		registerBoradcastReceiver();
		// 判断网络是否连接
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			getInforClassList();
			currentMap.put("platform_id", getString(R.string.platform_id));
			currentMap.put("business_id", getString(R.string.business_id));
			currentMap.put("now_page",0+"");
			currentMap.put("page_num", String.valueOf(count));
			// Tag 1 makes the handler replace the adapter and stop the progress dialog when rows
			// arrive, or show the no-data view when none do.
			fullDate(1, currentMap);
		} else {
			// With no network, categories and rows come only from the SQLite cache filled by
			// earlier online loads.
			classBeans = sqliteHelper.getInformationClass();
			// 判断数据库中是否存储数据
			if (sqliteHelper.getInformationList().size() > 0) {
				show_noNetwork.setVisibility(View.GONE);
				adapter = new InformationListAdapter(getApplicationContext(),
						sqliteHelper.getInformationList());
				listView.setAdapter(adapter);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
			}

		}
	}
	private void init(){
		back_img_id = (ImageView) findViewById(R.id.back_img_id);
		page_title = (TextView) findViewById(R.id.page_title);
		listView = (XListView) findViewById(R.id.dynamic_listView);
		fenlei = (ImageView) findViewById(R.id.search_img_id);
		fenlei.setBackgroundResource(R.drawable.info_list_class_btn);
		sqliteHelper = new InformationSqliteHelper(this);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data=(TextView) findViewById(R.id.update_data);
		llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
		setEvent();
	}
	private void setEvent(){
		page_title.setText(getString(R.string.information_title));
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		fenlei.setVisibility(View.VISIBLE);
		fenlei.setOnClickListener(fenleiClickListener);
		update_data.setOnClickListener(updateClickListener);
		listView.setOnItemClickListener(listOnItemClickListener);
	}

	/**
	 * 分类按钮点击事件
	 */
	private View.OnClickListener fenleiClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A List never equals a String, so the first test always passes and only a non-empty
			// category list opens the popup. zixunindex passes the last chosen index, -1 until a
			// broadcast sets one.
			if (!"".equals(classBeans) && classBeans.size() != 0) {
				showClassPop(findViewById(R.id.page_title_1), classBeans, "1",zixunindex);
			}
		}
	};
	/**
	 * 获取资讯分类
	 */
	private void getInforClassList() {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("business_id", getString(R.string.business_id));
					pram.put("platform_id", getString(R.string.platform_id));
					String res = httpUtil.doPost(getString(R.string.ip).concat(
							getString(R.string.getInforClassList_url)), pram);
					try {
						if (res != null && !"".equals(res)) {
							// The field itself is replaced here, and case 1000 reads the field
							// rather than msg.obj when caching.
							classBeans = Utils.analygetInforClassList(res,
									"getInforClassList");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Message msg = Message.obtain();
					msg.obj = classBeans;
					msg.what = 1000;
					// Sent even when the request failed; the handler then finds the old or empty
					// list and caches nothing.
					handler.sendMessage(msg);
				}
			});
		}
	}


	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (classBeans != null && !"".equals(classBeans)&& classBeans.size() != 0) {
					// Categories are cached only when the list is non-empty, so a failed fetch
					// leaves the earlier cache in place.
					sqliteHelper.addInformationClass(classBeans);
				}
				break;
			case 0:
				// Closes the progress dialog 500 ms later from a Timer thread, then cancels the
				// timer so its thread ends.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			case 100:
				List<InformationBean> result = (List<InformationBean>) msg.obj;
				int tag = msg.arg1;
				Log.i("wowo", "tag" + tag);
				if (result != null && result.size() != 0) {
					show_noData.setVisibility(View.GONE);
					llay_version_id.setVisibility(View.VISIBLE);
					if (tag == 2) {// 下拉刷新
						// A pull refresh replaces the whole list with page 0.
						adapter = new InformationListAdapter(
								getApplicationContext(), result);
						listView.setAdapter(adapter);
						onLoad();
					} else if (tag == 1) {
						if (result.size() != 0 && result != null) {
							adapter = new InformationListAdapter(
									getApplicationContext(), result);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						} else {
							adapter = new InformationListAdapter(
									getApplicationContext(), null);
							listView.setAdapter(adapter);
						}
					} else if (tag == 3) {
						// 上拉加载
						if (adapter != null) {
							// Load-more appends the new page to the rows already in the adapter
							// instead of rebuilding it.
							adapter.setMoreMerchantInfo(result);
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				} else {
					Log.i("wowo", "t");
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						// The page was not shown, so the next load-more asks for it again.
						offset--;
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						// An empty first load or category switch shows the no-data view, hides the
						// pull hint and clears the list.
						show_noData.setVisibility(View.VISIBLE);
						llay_version_id.setVisibility(View.GONE);
						stopProgressDialog();
						listView.setAdapter(null);
					}
				}
				break;
			}
		}
	};
	/**
	 * 重新更新按钮点击监听
	 */
	private View.OnClickListener updateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getInforClassList();
				currentMap.put("platform_id", getString(R.string.platform_id));
				currentMap.put("business_id", getString(R.string.business_id));
				currentMap.put("now_page",0+"");
				currentMap.put("page_num", String.valueOf(count));
				fullDate(1, currentMap);
			} else {
				classBeans =sqliteHelper.getInformationClass();
				if (sqliteHelper.getInformationList().size() > 0) {
					show_noNetwork.setVisibility(View.GONE);
					adapter = new InformationListAdapter(
							getApplicationContext(),
							sqliteHelper.getInformationList());
					listView.setAdapter(adapter);
					stopProgressDialog();
				} else {
					show_noNetwork.setVisibility(View.VISIBLE);
					// Even with no network and no cache, the progress dialog started above is
					// still closed, after the 500 ms delay of case 0.
					handler.sendEmptyMessage(0);
				}
			}
		}
	};
	
	
	/**
	 * 列表控件监听点击事件
	 */
	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 由于增加了下拉刷新的功能故position的下标从1开始所 以需要减去1
			if ((position - 1) > -1) {
				// Example: the first data row arrives as position 1 and maps to adapter item 0.
				InformationBean informationBean = (InformationBean) adapter
						.getItem(position - 1);
				Intent in = new Intent(getApplicationContext(),
						InformationInfoActivity.class);
				in.putExtra("information_id", informationBean.getId());
				startActivity(in);
			}
		}
	};

	int zixunindex =-1;
	
	/**
	 * 
	 * 注册广别的广播
	 */
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		// A broadcast matches only with action "classical"; one with no categories or only "index"
		// passes the filter, and hasCategory below tells the two apart.
		myIntentFilter.addAction("classical");
		myIntentFilter.addCategory("index");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate. Clearing manager makes
		// getInforClassList skip its request from now on.
		unregisterReceiver(mBroadcastReceiver);
		manager = null;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 分类状态
			if (intent.getAction().equals("classical")) {
				startProgressDialog();
				// Only broadcasts whose "type" extra is "1" change the list.
				if ("1".equals(intent.getStringExtra("type"))) {
					String id =intent.getStringExtra("id");
					if(intent.hasCategory("index")){
						zixunindex =intent.getIntExtra("index", -1);
					}
					// A fresh map drops the previous category; with a null or empty id no "class"
					// key is sent, which requests the list without a category filter.
					currentMap = new HashMap<String, String>();
					if (isNetworkConnected(getApplicationContext())) {
						// A category switch restarts paging, so the next load-more asks for page
						// 1.
						offset = 0;
						currentMap.put("platform_id",
								getString(R.string.platform_id));
						currentMap.put("business_id",
								getString(R.string.business_id));
						currentMap.put("now_page", 0 + "");
						if (!(null == id || "".equals(id))) {
							currentMap.put("class", id);
						}
						currentMap.put("page_num", String.valueOf(count));
						fullDate(1, currentMap);
					} else {
						showToast(getString(R.string.net_work_not_use));
						stopProgressDialog();
					}
				}
			}
		}
	};

	private void fullDate(final int tag, final Map<String, String> map) {
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				try {
					HttpUtil httpUtil = new HttpUtil();
					// map is the shared currentMap, so the request carries whatever category the
					// last switch put there.
					String res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.dynamic_list_url)), map);
					List<InformationBean> informationBeans = null;
					try {
						if (res != null && !"".equals(res)) {
							informationBeans = Utils
									.analyInformationList(res);
							// Every page that parses is passed to the SQLite cache that the
							// offline paths read back.
							sqliteHelper.addInformationList(informationBeans);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Message message = handler.obtainMessage();
					message.what = 100;
					message.arg1 = tag;
					// A null or empty reply leaves informationBeans null, which the handler treats
					// as an empty page for this tag.
					message.obj = informationBeans;
					handler.sendMessage(message);
				} catch (Exception e) {
					// An exception outside JSON parsing is only printed, and no message is sent
					// for this request.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		offset = 0;
		if (isNetworkConnected(getApplicationContext())) {
			currentMap.put("platform_id", getString(R.string.platform_id));
			currentMap.put("business_id", getString(R.string.business_id));
			// Only the paging keys are overwritten, so any "class" filter already in currentMap is
			// kept.
			currentMap.put("now_page", String.valueOf(0));
			currentMap.put("page_num", String.valueOf(count));
			fullDate(2, currentMap);
		} else {
			// Offline, the refresh header is stopped at once because no handler message will
			// arrive to call onLoad.
			listView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	@Override
	public void onLoadMore() {
		if (isNetworkConnected(getApplicationContext())) {
			// Example: from page 0 the first load-more sends now_page=1; if that page comes back
			// empty the handler steps offset back to 0.
			offset++;
			currentMap.put("platform_id", getString(R.string.platform_id));
			currentMap.put("business_id", getString(R.string.business_id));
			currentMap.put("now_page", offset + "");
			currentMap.put("page_num", count + "");
			fullDate(3, currentMap);
		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of Back is handled; returning true keeps the default Back handling
		// from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitSystem();
			return true;
		}
		// Back exits the app; volume and other keys keep their usual action.
		return super.onKeyDown(keyCode, event);
	}

	private void onLoad() {
		// Both are stopped because onLoad is shared by refresh and load-more results.
		listView.stopRefresh();
		listView.stopLoadMore();
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(),
				"3");
		long nowTime = System.currentTimeMillis();
		// Compares with the time stored under key "3" at the previous load. If that was more than
		// 3 minutes (180000 ms) ago, the formatted time is shown, else "刚刚"; e.g. a load 5 minutes
		// earlier shows its own time.
		if ((nowTime - time) > 3 * 60 * 1000) {
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}
		// 记录此刻时间
		SharePerfenceUtil.setUpdateTime(getApplicationContext(),
				System.currentTimeMillis(), "3");
	}


}
