/*
 * Pages through picture URLs, building a new ImageView for each page and leaving the loading to
 * FinalBitmap. Until setURL is called the count is zero, so no page is built.
 */
package com.renrorio.gyqcypw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrorio.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 图片浏览：每个图片地址一页
 */
public class SchDisplayPageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> urls;

	public SchDisplayPageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference, and notifyDataSetChanged makes the pager recount its pages.
	 */
	public void setURL(ArrayList<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		// The view is returned empty and the picture arrives later on the main thread; if the
		// download fails, the page stays blank.
		FinalBitmap.create(context).display(view, urls.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
