/*
 * Supplies news items to a list, one row per InformationBean showing title, summary and time. It
 * copies the given items into its own list, so a null list gives an empty adapter and later
 * changes to the caller's list are not seen. Later pages are appended with setMoreMerchantInfo,
 * and the list redraws only after notifyDataSetChanged.
 */
package com.renrorio.gyqcypw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.beans.InformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class InformationListAdapter extends BaseAdapter {

	private Context context;
	private List<InformationBean> list = new ArrayList<InformationBean>();

	public InformationListAdapter(Context context, List<InformationBean> list) {
		this.context = context;
		if (list != null) {
			this.list.addAll(list);
		}
	}

	/**
	 * 追加下一页
	 */
	public void setMoreMerchantInfo(List<InformationBean> more) {
		// more must not be null, since addAll on null throws NullPointerException.
		list.addAll(more);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old text, so every field below is reset on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.information_item, parent, false);
		}
		InformationBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.information_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.information_summary)).setText(bean.getSummary());
		((TextView) convertView.findViewById(R.id.information_time)).setText(bean.getTime());
		return convertView;
	}
}
