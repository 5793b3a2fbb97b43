/*
 * A ListView whose first row is a pull-down header and whose last row is a tap-to-load footer,
 * both reporting to an IXListViewListener. Touch moves at the top of the list stretch the header's
 * inner layout. Releasing past a threshold calls onRefresh and holds the header open until
 * stopRefresh collapses it. Tapping the visible footer calls onLoadMore, and stopLoadMore allows
 * the next call. The refreshing and loading flags block repeat callbacks while the caller's work
 * is pending.
 */
package com.renrorio.gyqcypw.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击“查看更多”加载下一页的ListView。头部是列表的第一行，所以数据行从1开始。
 */
public class XListView extends ListView {

	/**
	 * Called on a header release or a footer tap; the list loads nothing itself and waits for
	 * stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout headerContent;
	private TextView headerHint, headerTime, footerText;
	private int headerHeight;
	private boolean refreshing, loading;
	/**
	 * -1 means no pointer position is recorded yet, so a move seen without a down starts from its
	 * own position with a delta of 0.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Release threshold of 60 dp in pixels, e.g. 120 px at density 2.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		LinearLayout header = new LinearLayout(context);
		// The content starts at height 0, so the header row takes no space until dragged; this
		// layout height is what getVisibleHeight reads back.
		header.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footerText = new TextView(context);
		footerText.setText("查看更多");
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, 30, 0, 30);
		// Stays hidden until setPullLoadEnable(true).
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading flag makes repeated taps call onLoadMore once until stopLoadMore
				// clears it.
				if (!loading && mListener != null) {
					loading = true;
					footerText.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setVisibleHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private int getVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamped at 0, so dragging up past closed leaves the header shut instead of giving a
		// negative height.
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The drag resizes the header only at the top, and only when it is already open or the
			// finger moves down; otherwise the list scrolls as usual.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// Drag resistance: a 180 px finger move grows the header by 100 px.
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / 1.8f));
				if (!refreshing) {
					headerHint.setText(getVisibleHeight() >= headerHeight ? "松开刷新" : "下拉刷新");
				}
				// Consumes the move, so the list doesn't scroll while the header stretches.
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// 头部完全拉出后松手才刷新
				if (!refreshing && getVisibleHeight() >= headerHeight && mListener != null) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					mListener.onRefresh();
				}
				// Holds the header at full height while refreshing, otherwise closes it.
				setVisibleHeight(refreshing ? headerHeight : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
