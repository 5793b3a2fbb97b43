/*
 * Pages a fixed list of ready-made views in a ViewPager, one page per view. Each page gets a
 * GoodsInfoActivity click listener built from its position, the goods id and the context. Because
 * the views already exist, paging only adds them to the container and removes them again.
 */
package com.renrorio.gyqcypw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrorio.gyqcypw.activity.GoodsInfoActivity;

import java.util.ArrayList;

/**
 * 商品详情的图片轮播，点击图片进入图片浏览
 */
public class MypageAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private Context context;
	private String goodsId;

	public MypageAdapter(ArrayList<View> views, Context context, String goodsId) {
		this.views = views;
		this.context = context;
		this.goodsId = goodsId;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A new listener is set each time the page is instantiated, replacing the earlier one for
		// the same position.
		view.setOnClickListener(new GoodsInfoActivity.pagerListener(position,
				goodsId, context));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
