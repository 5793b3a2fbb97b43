/*
 * Shows one goods item's detail screen, reached with a goods id and a type in the Intent. onCreate
 * binds the views and, when the network is up, queues two background requests through
 * ThreadPoolManager: one for the details and one for the carousel images. Each worker task posts a
 * Message whose what code picks the main-thread handler branch that updates the screen. Codes 12,
 * 13 and 213 report collecting, uncollecting and adding to cart, 211 shows the share popup, and 0
 * closes the progress dialog later. The fields goodsInfoBean, imgBeans, collect and js are shared
 * across these steps: workers write the first two, and the handler and click paths read them.
 * Buying first needs a user id from SharePerfenceUtil; nowPay caches a one-item order and opens
 * SubmitOrderActivity.
 */
package com.renrorio.gyqcypw.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.afinal.FinalBitmap;
import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.adapter.CommentListAdapter;
import com.renrorio.gyqcypw.adapter.MypageAdapter;
import com.renrorio.gyqcypw.beans.Comment;
import com.renrorio.gyqcypw.beans.GoodsInfoBean;
import com.renrorio.gyqcypw.beans.ImgBean;
import com.renrorio.gyqcypw.beans.Order;
import com.renrorio.gyqcypw.constant.Constant;
import com.renrorio.gyqcypw.db.ShopcarSqliteHelper;
import com.renrorio.gyqcypw.utils.HttpUtil;
import com.renrorio.gyqcypw.utils.SharePerfenceUtil;
import com.renrorio.gyqcypw.utils.ThreadPoolManager;
import com.renrorio.gyqcypw.utils.Utils;
import com.renrorio.gyqcypw.view.CusGroupListView;
import com.renrorio.gyqcypw.view.MyViewPager;
import com.renrorio.gyqcypw.view.SharePopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商品详细信息
 * 
 * 
 */
public class GoodsInfoActivity extends StsActivity implements OnClickListener {

	/* UI */
	MyViewPager goods_viewpager; // 商品详情界面
	/**
	 * Panel shown in place of the content when onCreate or a retry finds no network; it holds the
	 * update_data retry button.
	 */
	RelativeLayout show_noNetwork;
	TextView add_shopcar; // 加入购物车
	TextView now_pay; // 立即购买
	TextView goods_info_name; // 商品名字
	/**
	 * pointView holds only the dot most recently created in setPoint; merchant_img and
	 * merchant_tel_icon open the merchant page and the phone picker.
	 */
	ImageView pointView, merchant_img, merchant_tel_icon; // 小圆点
	TextView update_data;
	/* 商品名字 */
	TextView goods_info_name2; // 打折商品名字

	/**
	 * One dot per entry in imgBeans, rebuilt by setPoint and recoloured by the pager's
	 * onPageSelected.
	 */
	ImageView[] pointViews;
	TextView goods_info_price; // 商品价格
	WebView goods_info_intro; // 商品介绍
	TextView goods_merchant_name; // 商品商家名字
	WebView goods_info_attribute; // 商品属性
	TextView show_nocomment;
	LinearLayout showcomment;
	LinearLayout no_discount, yes_discount;
	LinearLayout layout_show_all;
	CusGroupListView goods_comment_listView;
	private CommentListAdapter goodsCommentAdapter;
	ImageView show_more_img;
	TextView goods_info_discount;
	TextView goods_info_oldPrice;
	TextView goodsinfo_show_count;
	RelativeLayout layout_allcomment;
	LinearLayout goodstwo_bottom_rlay;
	ImageView back_img_id, goods_back_img, goods_collect, goods_share,
			goods_info_share;
	private long exitTime = 0;
	/* 变量 */
	private int image_id = 0;
	/**
	 * Taken unchanged from the Intent extra "type" and sent as the "type" parameter of the details
	 * request.
	 */
	String type; // 请求网络
	SharePopWindow pop; // 分享界面
	/* 线程池管理者 */
	ThreadPoolManager manager;
	/* View,ViewGroup */
	ViewGroup group;
	/**
	 * Pages handed to MypageAdapter; initviewpage and setNoImg each replace it with a fresh list.
	 */
	ArrayList<View> viewlist;
	/* List */
	List<ImgBean> imgBeans;
	/**
	 * Copied from goodsInfoBean in showText; a null or empty list shows the no-comment text
	 * instead of the list.
	 */
	private List<Comment> comments; // 商品评论
	/* json */
	JSONArray js = new JSONArray();
	/* 商品ID */
	String goods_id;
	/* 图片的链接 */
	String imageURL = "";
	/* 返回信息 */
	String callback; // 收藏
	String delcallback; // 取消收藏
	/**
	 * collect is the collected flag taken from the details: "1" means collected, and the handler
	 * sets "2" after a successful uncollect.
	 */
	String content, reture, shopCarcallback, collect;
	/* 是否显示全部 */
	boolean isShowAll;
	/* bean */
	GoodsInfoBean goodsInfoBean;
	/**
	 * Filled in showText by splitting the tel string at commas, so "111,222" gives two numbers in
	 * the picker.
	 */
	String[] tell;// 存放电话号码的字符串数组
	/* 订单数据库 */
	ShopcarSqliteHelper sqliteHelper;
	private TextView goods_tuwen_txt1, goods_tuwen_txt2, goods_tuwen_txt3;
	private View goods_tuwen_v1, goods_tuwen_v2, goods_tuwen_v3;
	private RelativeLayout goods_tuwen_btn1, goods_tuwen_btn2,
			goods_tuwen_btn3;
	/* 加载商品的webview */
	private WebView goods_webView;
	
	/**
	 * Runs on the main thread and is the only place worker results reach the views; each worker
	 * task posts here rather than touching views itself.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1000: // 加载商品的显示信息
				goodsInfoBean = (GoodsInfoBean) msg.obj;
				// A null bean covers both a failed first request and an unparsable reply, since
				// getNetData posts the field as it stands.
				if (goodsInfoBean == null || "".equals(goodsInfoBean)) {
					showToast(getString(R.string.not_hint_data));
				} else {
					Log.v("msg", "details:" + goodsInfoBean.getDetails()
							+ "     \n" + "atribute:"
							+ goodsInfoBean.getAttribute());
					// Exceptions thrown while filling the views are only printed, so the progress
					// dialog below still closes.
					try {
						showText();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				stopProgressDialog();
				break;
			case 211: // 分享
				// 设置弹出窗体动画效果
				pop.setAnimationStyle(R.style.PopupAnimation);
				// Anchored at the top of the layout's goods_two_parent view; the popup was built
				// by showShare just before this message was queued.
				pop.showAtLocation(
						(View) GoodsInfoActivity.this
								.findViewById(R.id.goods_two_parent),
						Gravity.TOP, 0, 0);
				pop.update();
				break;
			case 12: // 收藏

				callback = (String) msg.obj;

				// "1" marks the goods collected and swaps the icon. "2" sends an uncollect
				// request, whose result comes back as message 13. Any other reply, including null
				// from a failed request, shows the failure toast.
				if ("1".equals(callback)) {
					showToast(getString(R.string.collect_successd));
					collect = "1";
					goods_collect.setBackgroundResource(R.drawable.goods_collect1);

				} else if ("2".equals(callback)) {
					deleteCollect();
				} else {
					showToast(getString(R.string.collect_fial));
				}
				stopProgressDialog();
				break;

			case 13: // 取消收藏
				delcallback = (String) msg.obj;

				if ("1".equals(delcallback)) {
					showToast(getString(R.string.cancelcollect_successd));
					collect = "2";
					goods_collect.setBackgroundResource(R.drawable.goods_collect2);

				} else {
					showToast(getString(R.string.cancelcollect_fial));
				}
				stopProgressDialog();
				break;

			case 11: // 获取轮播图片
				imgBeans = (List<ImgBean>) msg.obj;
				if (imgBeans != null && imgBeans.size() != 0) {

					// One image needs no page dots, so the dot row is hidden; with two or more it
					// is shown.
					if (imgBeans.size() == 1) {
						group.setVisibility(View.GONE);
					} else {
						group.setVisibility(View.VISIBLE);
					}
					// The pages must be built before the dots, and both read the same imgBeans
					// list. setPoint clears the old dots first.
					initviewpage();
					setPoint();

				} else {
					// Reached when the image request failed on first load or returned an empty
					// list; shows one placeholder page.
					setNoImg();
				}

				break;
			case 213:
				shopCarcallback = (String) msg.obj;
				// Replies "1" and "3" both show the success toast and "2" the failure toast. Any
				// other value, including null, shows nothing but still closes the dialog.
				if ("1".equals(shopCarcallback)) {
					showToast(getString(R.string.add_shopcar_successd));
				} else if ("2".equals(shopCarcallback)) {
					showToast(getString(R.string.add_shopcar_fial));
				} else if ("3".equals(shopCarcallback)) {
					showToast(getString(R.string.add_shopcar_successd));
				}
				stopProgressDialog();
				break;
			case 0:
				/**
				 * 延迟关闭进度框
				 */
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			GoodsInfoActivity.this.finish();
		}
	};
	/**
	 * Opens the merchant page only once details have loaded and carry an e_uid, passed as a string
	 * extra "merchant_id".
	 */
	private View.OnClickListener merchantOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (goodsInfoBean != null && !"".equals(goodsInfoBean)
					&& goodsInfoBean.getE_uid() != null) {
				Intent intent = new Intent();
				intent.putExtra("merchant_id", "" + goodsInfoBean.getE_uid());
				intent.setClass(getApplicationContext(),
						MerchantInfoActivity.class);
				startActivity(intent);
			} else {
				showToast("暂时无法查看该商家信息");
			}
		}
	};

	/**
	 * 收藏
	 */
	private View.OnClickListener collectOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Collecting needs a logged-in user; an empty or null id shows the login prompt
			// instead.
			String uid = SharePerfenceUtil.getUserInfo(getApplicationContext())
					.getId();
			if (uid == null || "".equals(uid)) {
				loginAlertDialog();
			} else {
				if (goodsInfoBean == null) {
					showToast("没有商品详情，收藏失败");
				} else {
					// Toggles on the cached flag: "1" (collected) sends an uncollect request, and
					// any other value sends a collect request.
					if ("1".equals(collect)) {
						deleteCollect();

					} else {
						collect();
					}
				}
			}

		}
	};

	/**
	 * 分享
	 */
	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			showShare();
		}
	};

	/**
	 * 电话
	 */
	private View.OnClickListener telOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// tell stays null until showText finds a non-empty tel string, so before that only the
			// toast is shown.
			if (tell != null && tell.length > 0) {
				new AlertDialog.Builder(GoodsInfoActivity.this)
						.setTitle("商家电话")
						.setNegativeButton("取消", null)
						.setItems(tell,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										// ACTION_DIAL opens the dialer with the number filled in;
										// the user still places the call.
										intent.setAction("android.intent.action.DIAL");
										intent.setData(Uri.parse("tel:"
												+ tell[which]));
										startActivity(intent);
									}

								}).show();

			} else {
				showToast("暂时无法联系该商埔");
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info);
		// init fetches the same singleton again; both must run before any request method, because
		// each one skips its work when manager is null.
		manager = ThreadPoolManager.getInstance();
		getIntentData();
		init();
		// Offline, nothing is requested and share and collect are disabled; the update_data button
		// in the no-network panel repeats this check and the loading.
		if (isNetworkConnected(getApplicationContext())) {

			show_noNetwork.setVisibility(View.GONE);
			goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
			goods_share.setEnabled(true);
			goods_collect.setEnabled(true);
			/**
			 * 开启转场动画框框
			 */
			startProgressDialog();
			/**
			 * 如果有网络，加载网络数据
			 */
			getNetData();
			getImgData();

		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			goodstwo_bottom_rlay.setVisibility(View.GONE);
			goods_share.setEnabled(false);
			goods_collect.setEnabled(false);
		}

	}

	/**
	 * 当没有照片时候设置的默认照片
	 */
	private void setNoImg() {
		// Shows a single nopicture page. The dot group and pointViews are left unchanged, so no
		// onPageSelected listener is added here.
		ImageView view; // 展示界面
		ViewGroup.LayoutParams layout;// 设置界面的高度
		viewlist = new ArrayList<View>();
		view = new ImageView(getApplicationContext());

		layout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		view.setScaleType(ScaleType.FIT_XY);
		view.setLayoutParams(layout);
		view.setImageResource(R.drawable.nopicture);
		viewlist.add(view);
		MypageAdapter adapter = new MypageAdapter(viewlist, this, goods_id);
		goods_viewpager.setAdapter(adapter);

	}

	private void getIntentData() {

		/**
		 * 在主界面获取到商品ID,type
		 */

		goods_id = getIntent().getStringExtra("goods_id");
		type = getIntent().getStringExtra("type");
	}

	/**
	 * Binds every view before setEvent runs at the end, because setEvent dereferences them; the
	 * collect, buy and cart listeners are attached later, in showText.
	 */
	private void init() {

		/* 标题栏id */
		back_img_id = (ImageView) findViewById(R.id.goods_back_img_id);
		goods_back_img = (ImageView) findViewById(R.id.goods_info_back);
		goods_collect = (ImageView) findViewById(R.id.goods_collect_btn);
		goods_share = (ImageView) findViewById(R.id.goods_share_btn);
		goods_info_share = (ImageView) findViewById(R.id.goods_info_share);
		manager = ThreadPoolManager.getInstance();
		/* 小圆点容器id */
		group = (ViewGroup) findViewById(R.id.goods_viewGroup);
		merchant_img = (ImageView) findViewById(R.id.merchant_img);
		merchant_tel_icon = (ImageView) findViewById(R.id.merchant_tel_icon);
		/* 商品图片页面id */
		goods_viewpager = (MyViewPager) findViewById(R.id.goods_viewpager);
		goods_info_name = (TextView) findViewById(R.id.goods_info_name);
		goods_info_name2 = (TextView) findViewById(R.id.goods_info_name2);
		goods_info_intro = (WebView) findViewById(R.id.goods_info_intro);
		goods_info_price = (TextView) findViewById(R.id.goods_info_price);
		goods_merchant_name = (TextView) findViewById(R.id.merchant_name);
		goods_info_attribute = (WebView) findViewById(R.id.goods_info_attribute);
		layout_show_all = (LinearLayout) findViewById(R.id.layout_show_all);
		goods_comment_listView = (CusGroupListView) findViewById(R.id.goods_comment_listView);
		show_more_img = (ImageView) findViewById(R.id.show_more_img);
		goodsinfo_show_count = (TextView) findViewById(R.id.goodsinfo_show_count);
		layout_allcomment = (RelativeLayout) findViewById(R.id.layout_allcomment);
		showcomment = (LinearLayout) findViewById(R.id.showcomment);
		show_nocomment = (TextView) findViewById(R.id.show_nocomment);
		add_shopcar = (TextView) findViewById(R.id.add_shopcar);
		now_pay = (TextView) findViewById(R.id.now_pay);
		goods_info_discount = (TextView) findViewById(R.id.goods_info_discount);
		goods_info_oldPrice = (TextView) findViewById(R.id.goods_info_oldPrice);
		yes_discount = (LinearLayout) findViewById(R.id.yes_discount);
		no_discount = (LinearLayout) findViewById(R.id.no_discount);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		goodstwo_bottom_rlay = (LinearLayout) findViewById(R.id.goodstwo_bottom_rlay);
		/* 添加订单到数据库 */
		sqliteHelper = new ShopcarSqliteHelper(this);
		
		
		/* 图文详情几个TextView的 */
		Constant.goods_tuwen = findViewById(R.id.goods_info_title);
		Constant.goods_tuwen2 = findViewById(R.id.goods_info_tuwen_title);
		goods_tuwen_btn1 = (RelativeLayout)findViewById(R.id.goods_tuwen_btn1);
		goods_tuwen_btn2 = (RelativeLayout)findViewById(R.id.goods_tuwen_btn2);
		goods_tuwen_btn3 = (RelativeLayout)findViewById(R.id.goods_tuwen_btn3);
		goods_tuwen_v1 = findViewById(R.id.goods_tuwen_ima1);
		goods_tuwen_v2 = findViewById(R.id.goods_tuwen_ima2);
		goods_tuwen_v3 = findViewById(R.id.goods_tuwen_ima3);
		goods_tuwen_txt1 = (TextView)findViewById(R.id.tuwen_txt_1);
		goods_tuwen_txt2 = (TextView)findViewById(R.id.tuwen_txt_2);
		goods_tuwen_txt3 = (TextView)findViewById(R.id.tuwen_txt_3);
		goods_webView = (WebView)findViewById(R.id.goods_Info_webview);
		goods_webView.setFocusableInTouchMode(false);
		
		setEvent();
	}

	/**
	 * 显示数据
	 */
	private void showText() {
		// Rebuilt first so the cart payload always matches the bean being shown.
		setJs();
		if (goodsInfoBean != null) {
			if (!TextUtils.isEmpty(goodsInfoBean.getDetails())) {
				// HTML is loaded with a null base URL; empty details show a placeholder text
				// instead.
				goods_info_intro.loadDataWithBaseURL(null,
						goodsInfoBean.getDetails(), "text/html",
						"UTF-8", null);
			} else {
				goods_info_intro.loadDataWithBaseURL(null,
						"暂无商品介绍", "text/html",
						"UTF-8", null);
			}
			Log.v("Message", "goods_info_intro-content height:"
					+ goods_info_intro.getContentHeight());

			fitSettings(goods_info_intro);
			/* 价格 */
			goods_info_price.setText("￥" + goodsInfoBean.getPrice());
			/* 是否收藏 */
			collect = goodsInfoBean.getCollect();
			/* 商家名字 */
			if (goodsInfoBean.getCompany() != null
					&& !"null".equals(goodsInfoBean.getCompany())) {
				goods_merchant_name.setText(goodsInfoBean.getCompany());
			} else {
				goods_merchant_name.setText("");
			}
			/* 全部评论 */
			goodsinfo_show_count.setText("全部评论");
			/* 商品属性 */
			if (!TextUtils.isEmpty(goodsInfoBean.getAttribute())) {
				goods_info_attribute.loadDataWithBaseURL(null,
						goodsInfoBean.getAttribute(), "text/html",
						"UTF-8", null);
			}
			Log.v("Message", "goods_info_attribute-content height:"
					+ goods_info_attribute.getContentHeight());
			fitSettings(goods_info_attribute);
			comments = goodsInfoBean.getCommentList();
			/* 打折，不打折 */
			if (goodsInfoBean.getDiscount() == null
					|| "10.0".equals(goodsInfoBean.getDiscount())) {
				goods_info_name.setText(goodsInfoBean.getName());
				no_discount.setVisibility(View.VISIBLE);
				yes_discount.setVisibility(View.GONE);
			} else {
				no_discount.setVisibility(View.GONE);
				yes_discount.setVisibility(View.VISIBLE);
				goods_info_name2.setText(goodsInfoBean.getName());
				goods_info_discount.setText(goodsInfoBean.getDiscount() + "折");
				goods_info_oldPrice.setText(goodsInfoBean.getOriginalPrice());
			}

			/* 商品评论 */
			if (comments == null || comments.size() == 0) {
				show_nocomment.setVisibility(View.VISIBLE);
				showcomment.setVisibility(View.GONE);
			} else {
				show_nocomment.setVisibility(View.GONE);
				showcomment.setVisibility(View.VISIBLE);
				goodsCommentAdapter = new CommentListAdapter(this, comments);
				goods_comment_listView.setAdapter(goodsCommentAdapter);

			}

			/* 是否已收藏 */
			if ("1".equals(collect)) {
				goods_collect.setBackgroundResource(R.drawable.goods_collect1);
			} else {
				goods_collect.setBackgroundResource(R.drawable.goods_collect2);
			}
			// These three listeners are set only here, so collect, buy now and add to cart do
			// nothing until the details have loaded.
			goods_collect.setOnClickListener(collectOnClickListener);
			now_pay.setOnClickListener(this);
			add_shopcar.setOnClickListener(this);
			
			/**
			 * 图文详情
			 */
						
			if (!TextUtils.isEmpty(goodsInfoBean.getGoods_Info_t1())) {
				// Fills the detail WebView with tab 1 content, matching the tab 1 highlight set in
				// setEvent.
				goods_webView.loadDataWithBaseURL(null, goodsInfoBean.getGoods_Info_t1(), "text/html", "UTF-8", null);
			}else{
				goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
			}
			Log.v("Message", "goods_info_intro-content height:"
					+ goods_info_intro.getContentHeight());
			fitSettings(goods_webView);

		} else {
			showToast("无商品详细信息");
		}
		/* 店铺电话 */
		if (!TextUtils.isEmpty(goodsInfoBean.getTel())) {

			tell = goodsInfoBean.getTel().split(",");
		}

	}

	/**
	 * Highlights tab 1 at start and routes the retry, show-all, all-comments and tab buttons to
	 * this activity's onClick.
	 */
	private void setEvent() {
		/* 可以点击的标题栏 */
		back_img_id.setVisibility(View.VISIBLE);
		goods_share.setVisibility(View.VISIBLE);
		goods_collect.setVisibility(View.VISIBLE);
		goods_tuwen_txt1.setTextColor(getResources().getColor(R.color.goods_Info_tuwen));
		goods_tuwen_v1.setBackgroundResource(R.drawable.goodsclik);
		
		/* 商家 */
		merchant_img.setOnClickListener(merchantOnClickListener);
		merchant_tel_icon.setOnClickListener(telOnClickListener);
		goods_share.setOnClickListener(shareOnClickListener);
		goods_info_share.setOnClickListener(shareOnClickListener);
		back_img_id.setOnClickListener(backOnClickListener);
		goods_back_img.setOnClickListener(backOnClickListener);
		layout_show_all.setOnClickListener(this);
		layout_allcomment.setOnClickListener(this);
		update_data.setOnClickListener(this);
		goods_tuwen_btn1.setOnClickListener(this);
		goods_tuwen_btn2.setOnClickListener(this);
		goods_tuwen_btn3.setOnClickListener(this);
	}

	/**
	 * 取消收藏
	 */
	public void deleteCollect() {
		// After onDestroy sets manager to null, no request is queued and no message is posted.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// Differs from collect() in the goods key: this request sends the goods id as
					// "id", while collect sends it as "type_id"; both send type "2".
					pram.put("platform_id", getString(R.string.platform_id));
					pram.put("business_id", getString(R.string.business_id));
					pram.put(
							"uid",
							SharePerfenceUtil.getUserInfo(
									getApplicationContext()).getId());

					pram.put("type", "2");
					pram.put("id", goods_id);
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.delete_collect_url)),
							pram);
					// An empty or unparsable response posts null, which shows the failure.
					String delcallback = null;
					if (res != null && !"".equals(res)) {
						try {
							// Utils.analyCheck reduces the reply to the code the handler compares
							// with "1".
							delcallback = Utils.analyCheck(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = delcallback;
					msg.what = 13;
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 收藏
	 */
	private void collect() {

		// Runs the request on a pool thread; the result reaches the UI only through message 12.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("platform_id", getString(R.string.platform_id));
					pram.put("business_id", getString(R.string.business_id));
					pram.put(
							"uid",
							SharePerfenceUtil.getUserInfo(
									getApplicationContext()).getId());
					pram.put("type_id", goods_id);

					pram.put("type", "2");
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.collect_url)), pram);
					// Stays null when the reply is empty or fails to parse, which the handler
					// shows as a failure.
					String callback = null;
					if (res != null && !"".equals(res)) {
						try {
							callback = Utils.analyCheck(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = callback;
					msg.what = 12;
					handler.sendMessage(msg);
				}
			});
		}

	}

	/**
	 * 开启分享界面
	 */
	private void showShare() {
		// Share needs loaded details, because the popup text is the goods name; the other content
		// is Constant.DOWN_APK_PATH.
		if (goodsInfoBean != null) {

			pop = new SharePopWindow(GoodsInfoActivity.this, null,
					goodsInfoBean.getName(), Constant.DOWN_APK_PATH,
					new SharePopWindow.PopCallback() {

						@Override
						public void isDone(boolean isdone) {
							// When the popup reports it is done, showBottom dismisses it.
							if (isdone) {
								showBottom();
							}
						}
					});

			pop.update();

			// The popup is not shown here. A pool task posts 211 and the handler shows it, so the
			// showing runs as a later main-thread message.
			if (manager != null) {
				manager.addTask(new Runnable() {

					@Override
					public void run() {

						handler.sendEmptyMessage(211);
					}
				});
			}
			pop.btn_share_cancel_id
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Dismisses the popup at once, then a pool task waits 300 ms and posts
							// message 130; the handler's switch sends that code to its default
							// branch.
							pop.btn_share_cancel_id.setVisibility(View.VISIBLE);
							showBottom();
							if (manager != null) {
								manager.addTask(new Runnable() {

									@Override
									public void run() {
										try {
											Thread.sleep(300);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										handler.sendEmptyMessage(130);
									}
								});
							}

						}
					});
		} else {
			showToast("无内容可分享");
		}

	}

	protected void showBottom() {

		// Dismisses only a popup that exists and is showing, so calling it twice is harmless.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();

		}
	}

	/**
	 * 设置滑动界面底下的小原点
	 */
	private void setPoint() {
		/* 加载点的数目 */
		group.removeAllViews();
		pointViews = new ImageView[imgBeans.size()];

		for (int i = 0; i < imgBeans.size(); i++) {
			pointView = new ImageView(this);
			pointView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			/* 设置左右间距 */
			pointView.setPadding(10, 0, 10, 0);
			pointViews[i] = pointView;
			/* 第一个点为选中状态 */
			if (i == 0) {
				pointViews[i].setImageResource(R.drawable.img_point_yes);
			} else {
				pointViews[i].setImageResource(R.drawable.img_point_no);
			}
			group.addView(pointViews[i]);
		}
	}

	/**
	 * 设置viewpage的数据
	 */
	private void initviewpage() {
		ImageView view; // 展示界面
		ViewGroup.LayoutParams layout;// 设置界面的高度
		viewlist = new ArrayList<View>();
		// Null entries get no page, while setPoint still makes one dot for every entry; a null
		// path gets the placeholder image.
		for (int i = 0; i < imgBeans.size(); i++) {
			if (imgBeans.get(i) != null) {
				view = new ImageView(getApplicationContext());

				layout = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				view.setScaleType(ScaleType.FIT_XY);
				view.setLayoutParams(layout);
				if (imgBeans.get(i).getPath() != null) {
					// FinalBitmap loads the image from the path into the page view asynchronously.
					FinalBitmap.create(this).display(view,
							imgBeans.get(i).getPath());

				} else {

					view.setImageResource(R.drawable.nopicture);

				}
				viewlist.add(view);
			}

		}

		MypageAdapter adapter = new MypageAdapter(viewlist, this, goods_id);
		goods_viewpager.setAdapter(adapter);
		// Keeps the dots in step with the pager: the dot at the selected position is set to "yes"
		// and every other dot to "no".
		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pointViews.length; i++) {
					pointViews[position].setImageResource(R.drawable.img_point_yes);
					if (position != i) {
						pointViews[i].setImageResource(R.drawable.img_point_no);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});

	}

	/**
	 * 从网络获取商品详细信息
	 */
	private void getNetData() {
		// Runs on a pool thread and writes goodsInfoBean directly. On an empty or unparsable reply
		// the field keeps its old value, which is null on first load, and that value is posted as
		// message 1000.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("platform_id", getString(R.string.platform_id));
					pram.put("business_id", getString(R.string.business_id));
					pram.put("id", goods_id);
					/**
					 * 从SharedPerference获取用户Id，如果没有登录就不传用户id
					 */
					if (!"".equals(SharePerfenceUtil
							.getUserInfo(getApplicationContext()).getId())
							&& SharePerfenceUtil.getUserInfo(
									getApplicationContext()).getId() != null) {
						pram.put("uid", SharePerfenceUtil.getUserInfo(
								getApplicationContext()).getId());
					}
					// Sent as received from the Intent; a missing extra puts null into the map.
					pram.put("type", type);

					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.goods_info_url)), pram);
					Log.i("wowo", "res goodsinfo:" + res);
					if (res != null && !"".equals(res)) {
						try {
							goodsInfoBean = Utils.analyGoodsInfo(res);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = goodsInfoBean;
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			});
		}
	}

	private void getImgData() {
		// Like getNetData, it writes imgBeans from the pool thread and posts whatever the field
		// then holds; on first load a failed request posts null, which the handler turns into the
		// placeholder page.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();

					pram.put("platform_id", getString(R.string.platform_id));
					pram.put("business_id", getString(R.string.business_id));
					pram.put("type", "2");
					pram.put("type_id", goods_id);
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.get_fiel_url)), pram);
					Log.i("wowo", "b" + res);
					if (res != null && !"".equals(res)) {
						try {
							imgBeans = Utils.analyImgBean(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = imgBeans;
					msg.what = 11;
					handler.sendMessage(msg);

				}
			});
		}
	}

	/**
	 * Sends the js array built by setJs as "cartInfo". Before any details load it is an empty
	 * array, "[]".
	 */
	private void addShopcar() {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();

					pram.put("platform_id", getString(R.string.platform_id));
					pram.put("business_id", getString(R.string.business_id));
					pram.put(
							"uid",
							SharePerfenceUtil.getUserInfo(
									getApplicationContext()).getId());
					// For a loaded item this is one object with e_uid, gid and number "1".
					pram.put("cartInfo", js.toString());
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.submitCart_url)), pram);
					Log.i("wowo", js.toString() + "res" + res);
					String shopCarcallback = null;
					if (res != null && !"".equals(res)) {
						try {
							shopCarcallback = Utils.analyCheck(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = shopCarcallback;
					msg.what = 213;
					handler.sendMessage(msg);

				}
			});
		}
	}

	/**
	 * Builds one merchant-level order holding one item of count 1, with the order total equal to
	 * the unit price. It stores the list in Constant.cacheOrderlist and in the cart database
	 * before opening the order screen.
	 */
	private void nowPay() {
		if (goodsInfoBean != null && !"".equals(goodsInfoBean)) {
			List<Order> orderlist = new ArrayList<Order>();
			List<Order> itemOrderlist = new ArrayList<Order>();
			Order order = new Order();
			Order itemOrder = new Order();

			// 添二级订单
			itemOrder.setCount("1");
			itemOrder.setGoodsName(goodsInfoBean.getName());
			itemOrder.setPrice(goodsInfoBean.getPrice());
			itemOrder.setIcon(goodsInfoBean.getIcon());
			itemOrder.setNature(goodsInfoBean.getNature());
			itemOrder.setE_uid(goodsInfoBean.getE_uid());
			itemOrder.setGid(goodsInfoBean.getId());

			// 添一级订单
			order.setName(goodsInfoBean.getCompany());
			order.setFreight(goodsInfoBean.getPostage());
			Log.i("wowo", "getPostage" + goodsInfoBean.getPostage());
			order.setTotalPrice(goodsInfoBean.getPrice());
			order.setE_uid(goodsInfoBean.getE_uid());
			order.setTel(goodsInfoBean.getTel());
			itemOrderlist.add(itemOrder);
			order.setOrderList(itemOrderlist);
			orderlist.add(order);

			Constant.cacheOrderlist = orderlist;
			Intent it = new Intent();

			// An empty or null price sends a total of 0.0 without the fromCart and claim extras.
			// Otherwise the price is parsed, so "12.50" gives 12.5; text that is not a number
			// throws NumberFormatException.
			if ("".equals(goodsInfoBean.getPrice())
					|| goodsInfoBean.getPrice() == null) {

				it.putExtra("totalPrice", 0.0);
			} else {
				it.putExtra("totalPrice",
						Double.parseDouble(goodsInfoBean.getPrice()));
				it.putExtra("fromCart", "2");
				it.putExtra("claim", goodsInfoBean.getNature());
			}
			sqliteHelper.addOrderList(orderlist);
			it.setClass(getApplicationContext(), SubmitOrderActivity.class);
			startActivity(it);
		} else {
			showToast("数据加载失败");
		}

	}

	/**
	 * 提示去登录的窗口
	 */
	public void loginAlertDialog() {
		// Shared by the collect, buy-now and cart paths whenever no user id is stored.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 提示信息
		builder.setMessage("您还未登录，现在去登录吗？");
		// 确定按钮，点击时触发事件
		builder.setPositiveButton("现在就去",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent it = new Intent(getApplicationContext(),
								LoginActivity.class);
						// Opens the login screen with type "1"; this screen does not wait for a
						// result.
						it.putExtra("type", "1");
						startActivity(it);
					}
				});
		// 取消按钮
		builder.setNegativeButton("稍后再说",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * Builds the cart payload. A null bean leaves js as an empty new array.
	 */
	private void setJs() {
		/* 解析成json数据 */
		JSONObject jso;
		try {
			jso = new JSONObject();
			// Each load replaces the array with the one entry of the goods shown.
			js = new JSONArray();
			if (goodsInfoBean != null && !"".equals(goodsInfoBean)) {
				jso.put("e_uid", goodsInfoBean.getE_uid());
				jso.put("gid", goodsInfoBean.getId());
				jso.put("number", "1");
				js.put(jso);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the manager stops later calls from queuing work; tasks already queued still run
		// and post to the handler.
		manager = null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.update_data:
			/* 开启动画 */
			startProgressDialog();
			// Repeats onCreate's network branch. When still offline, message 0 closes the
			// just-opened dialog after 500 ms.
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
				goods_share.setEnabled(true);
				goods_collect.setEnabled(true);
				getNetData();
				getImgData();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				goodstwo_bottom_rlay.setVisibility(View.GONE);
				goods_share.setEnabled(false);
				goods_collect.setEnabled(false);
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.layout_show_all:
			// Only flips the flag and swaps the arrow icon; nothing else reads isShowAll.
			if (isShowAll) {
				isShowAll = !isShowAll;
				show_more_img.setImageResource(R.drawable.goodsinfo_show);
			} else {
				isShowAll = !isShowAll;
				show_more_img.setImageResource(R.drawable.goodsinfo_hide);
			}
			break;
		/*
		 * 全部评论
		 */
		case R.id.layout_allcomment:
			// Opens the comment list with the goods id only after details have loaded; otherwise
			// the tap does nothing.
			if (goodsInfoBean != null) {
				Intent intent = new Intent();
				intent.putExtra("goods_id", goods_id);
				Log.i("wowo", "goods" + goods_id);
				intent.setClass(getApplicationContext(),
						GoodsCommentListActivity.class);
				startActivity(intent);
			}
			break;
		// Each of the three tabs colours its own label and underline, greys the others, and loads
		// goods_Info_t1, t2 or t3 into the shared detail WebView. Empty content or unloaded
		// details show the placeholder text.
		case R.id.goods_tuwen_btn1:
			goods_tuwen_txt1.setTextColor(getResources().getColor(R.color.goods_Info_tuwen));
			goods_tuwen_txt2.setTextColor(getResources().getColor(R.color.dark_color));
			goods_tuwen_txt3.setTextColor(getResources().getColor(R.color.dark_color));
			goods_tuwen_v1.setBackgroundResource(R.drawable.goodsclik);
			goods_tuwen_v2.setBackgroundResource(R.color.white);
			goods_tuwen_v3.setBackgroundResource(R.color.white);
			if (goodsInfoBean != null) {
				if (!TextUtils.isEmpty(goodsInfoBean.getGoods_Info_t1())) {
					goods_webView.loadDataWithBaseURL(null, goodsInfoBean.getGoods_Info_t1(), "text/html", "UTF-8", null);
				}else{
					goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
				}
				Log.v("Message", "goods_info_intro-content height:"
						+ goods_info_intro.getContentHeight());
			}else{
				goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
			}
			fitSettings(goods_webView);
			break;
		case R.id.goods_tuwen_btn2:
			goods_tuwen_txt1.setTextColor(getResources().getColor(R.color.dark_color));
			goods_tuwen_txt2.setTextColor(getResources().getColor(R.color.goods_Info_tuwen));
			goods_tuwen_txt3.setTextColor(getResources().getColor(R.color.dark_color));
			goods_tuwen_v1.setBackgroundResource(R.color.white);
			goods_tuwen_v2.setBackgroundResource(R.drawable.goodsclik);
			goods_tuwen_v3.setBackgroundResource(R.color.white);
			if (goodsInfoBean != null) {
				if (!TextUtils.isEmpty(goodsInfoBean.getGoods_Info_t2())) {
					goods_webView.loadDataWithBaseURL(null, goodsInfoBean.getGoods_Info_t2(), "text/html", "UTF-8", null);
				}else{
					goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
				}
				Log.v("Message", "goods_info_intro-content height:"
						+ goods_info_intro.getContentHeight());
			}else{
				goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
			}
			fitSettings(goods_webView);
			break;
		case R.id.goods_tuwen_btn3:
			goods_tuwen_txt1.setTextColor(getResources().getColor(R.color.dark_color));
			goods_tuwen_txt2.setTextColor(getResources().getColor(R.color.dark_color));
			goods_tuwen_txt3.setTextColor(getResources().getColor(R.color.goods_Info_tuwen));
			goods_tuwen_v1.setBackgroundResource(R.color.white);
			goods_tuwen_v2.setBackgroundResource(R.color.white);
			goods_tuwen_v3.setBackgroundResource(R.drawable.goodsclik);
			if (goodsInfoBean != null) {
				if (!TextUtils.isEmpty(goodsInfoBean.getGoods_Info_t3())) {
					goods_webView.loadDataWithBaseURL(null, goodsInfoBean.getGoods_Info_t3(), "text/html", "UTF-8", null);
				}else{
					goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
				}
				Log.v("Message", "goods_info_intro-content height:"
						+ goods_info_intro.getContentHeight());
			}else{
				goods_webView.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "UTF-8", null);
			}
			fitSettings(goods_webView);
			break;
		
		
		/* 立即购买 */
		case R.id.now_pay:
			// With no details loaded the tap is ignored without a message; a missing user id shows
			// the login prompt.
			if (goodsInfoBean != null && !"".equals(goodsInfoBean)) {
				if (SharePerfenceUtil.getUserInfo(getApplicationContext())
						.getId() == null
						|| "".equals(SharePerfenceUtil.getUserInfo(
								getApplicationContext()).getId())) {
					loginAlertDialog();
				} else {
					nowPay();

				}

			}
			break;

		/* 添加至购物车 */

		case R.id.add_shopcar:
			// Only the login is checked here; the request itself carries whatever js holds.
			if (SharePerfenceUtil.getUserInfo(getApplicationContext()).getId() != null
					&& !"".equals(SharePerfenceUtil.getUserInfo(
							getApplicationContext()).getId())) {
				addShopcar();
			} else {
				loginAlertDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 适配wevbview的通用方法
	 * @param wv
	 */
	@SuppressLint("NewApi")
	private void fitSettings(WebView wv){
	        // SINGLE_COLUMN layout and hidden scroll bars make the HTML render in one column
	        // inside the scrolling page.
	        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);	        
	        // 禁止垂直滚动条
	        wv.setVerticalScrollBarEnabled(false);
	        wv.setVerticalScrollbarOverlay(false);
	        // 禁止水平滚动条
	        wv.setHorizontalScrollBarEnabled(false);
	        wv.setHorizontalScrollbarOverlay(false);
	        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    }
	/**
	 * 点击商品图片进入图片浏览界面
	 */
	public static class pagerListener implements OnClickListener {

		public String goodsId;

		public int indext_pager;

		Context con;

		public pagerListener(int indext, String goods_id, Context context) {

			indext_pager = indext;
			goodsId = goods_id;
			con = context;
		}

		@Override
		public void onClick(View view) {

			// Opens the image browser with the goods id as the string extra "goodsid" and the page
			// index as "img_id".
			Intent intent = new Intent();
			intent.putExtra("goodsid", "" + goodsId);
			intent.putExtra("img_id", indext_pager);
			Log.d("msg", "id===>" + indext_pager);
			Log.d("msg", "Index===>>" + indext_pager);
			intent.setClass(con, Goods_info_imgActivity.class);
			con.startActivity(intent);
		}
	}

}
