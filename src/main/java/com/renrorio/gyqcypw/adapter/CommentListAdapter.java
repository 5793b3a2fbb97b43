/*
 * Supplies goods comments to a list, one row per Comment showing name, content and time. The list
 * is stored by reference, not copied, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package com.renrorio.gyqcypw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.beans.Comment;

import java.util.List;

/**
 * 商品评论列表
 */
public class CommentListAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;

	public CommentListAdapter(Context context, List<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever the list is reordered or items are
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no old row to recycle; a recycled row still holds
		// the previous item's text, so all three fields must be set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
		}
		Comment comment = comments.get(position);
		((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.getName());
		((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.getContent());
		((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.getTime());
		return convertView;
	}
}
