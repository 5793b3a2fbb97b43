/*
 * Shows a goods item's images in a swipeable pager, opening at the index passed as "img_id".
 * onCreate queues getImgData on the pool. That task posts the goods id with type "2" to the file
 * URL, parses the reply into imgBeans and sends message 2 to mHandler. The handler runs on the
 * main thread only after onCreate returns, so initView has already built adapter and pager by
 * then. It turns the beans into paths, sizes the point views, gives the paths to the adapter and
 * moves to img_Id.
 */
package com.renrorio.gyqcypw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.adapter.SchDisplayPageAdapter;
import com.renrorio.gyqcypw.beans.ImgBean;
import com.renrorio.gyqcypw.utils.HttpUtil;
import com.renrorio.gyqcypw.utils.Utils;
import com.renrorio.gyqcypw.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Goods_info_imgActivity extends StsActivity{

	private SchDisplayPageAdapter adapter;
	private MyViewPager pager;
	private ImageView[] pointViews;
	private ArrayList<String> urls = null;
	private View view;
	private ImageView backImageView;
	/**
	 * Filled from the "goodsid" extra and sent to the server as type_id.
	 */
	private String goodsId = "";
	private TextView title;
	/**
	 * getIntExtra falls back to the current 0, so the pager starts at the first image when no
	 * "img_id" extra is given.
	 */
	private int img_Id = 0;
    List<ImgBean> imgBeans;
	
	private static final String ISLOCKED_ARG = "isLocked";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.school_display, null);
		setContentView(view);
		goodsId = getIntent().getStringExtra("goodsid");
		img_Id = getIntent().getIntExtra("img_id", img_Id);
		getImgData();
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		title = (TextView) findViewById(R.id.page_title);
		backImageView = (ImageView) findViewById(R.id.back_img_id);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setImageResource(R.drawable.back);
		backImageView.setOnClickListener(backOnClickListener);

		adapter = new SchDisplayPageAdapter(this);
		pager = (MyViewPager) findViewById(R.id.pagerView);
		
		pager.setAdapter(adapter);
		Log.d("msg", "img_id---->"+img_Id);
		pager.setOnPageChangeListener(pageListener);
		
		// A view keeps a single click listener, so this replaces backOnClickListener on the same
		// view and back clicks go to the activity's own onClick.
		findViewById(R.id.back_img_id).setOnClickListener(this);
		((TextView) findViewById(R.id.page_title)).setText("商品介绍");
	}

	/**
	 * 初始化图片下面的点
	 */
	private void initIndexImg() {
		if (urls != null) {
			// One point view per image path, rebuilt each time a result arrives.
			pointViews = new ImageView[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				pointViews[i] = new ImageView(mContext);
			}
		}
	}

	/**
	 * 返回按钮监听器
	 */
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * ViewPager滚动监听器
	 */
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The selected page's point gets home_img_point_no and every other point gets
			// home_img_point_yes; e.g. with three images and position 1, points 0 and 2 show
			// point_yes.
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[position]
						.setImageResource(R.drawable.home_img_point_no);
				if (position != i) {
					pointViews[i]
							.setImageResource(R.drawable.home_img_point_yes);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	

	
	/**
	 * 获取商品图片信息
	 */
	private void getImgData() {
		// Without a pool manager no request runs, no message arrives and the adapter never
		// receives URLs.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("platform_id", getString(R.string.platform_id));
					pram.put("business_id", getString(R.string.business_id));
					pram.put("type", "2");
					pram.put("type_id", goodsId);
					Log.d("wowo", "id===>>"+goodsId);
					String res = httpUtil.doPost(getString(R.string.ip).concat(
							getString(R.string.get_fiel_url)), pram);
					Log.i("wowo", "b"+res);
					try {
						// On a null or empty reply or a JSONException, imgBeans keeps its earlier
						// value (null on first load), and that value is still sent.
						if (res != null && !"".equals(res)) {
							imgBeans = Utils.analyImgBean(res);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Message msg = Message.obtain();
					msg.obj = imgBeans;
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			});
		}
	}
	
	/**
	 * handler对象
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				imgBeans = (List<ImgBean>) msg.obj;
				// Only a non-empty list rebuilds urls; otherwise urls keeps its previous value,
				// null on first load.
				if(imgBeans!=null && imgBeans.size()>0){
					urls = new ArrayList<String>();
					for(int i=0;i<imgBeans.size();i++){
						urls.add(imgBeans.get(i).getPath());
					}
				}
				// 初始化图片列表下面的indext
				initIndexImg();
				adapter.setURL(urls);
				// Selecting img_Id waits until the adapter has been given its pages.
				pager.setCurrentItem(img_Id);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	
}
