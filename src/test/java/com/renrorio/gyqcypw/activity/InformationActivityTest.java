/*
 * Tests the news list screen, which shows pages of rows in an XListView, filters them by a
 * category chosen from a popup and a broadcast, and caches the first page for offline use. The
 * helpers read rows through the HeaderViewListAdapter that wraps the screen's own adapter, so
 * header and footer count apart and data rows start at position 1. loadMore taps the footer and
 * waits for either the expected row count or a new toast, since the end of data shows a toast
 * instead of rows. Tests that clear the active network set it back themselves.
 */
package com.renrorio.gyqcypw.activity;

import static com.renrorio.gyqcypw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.TestSupport;
import com.renrorio.gyqcypw.beans.InformationBean;
import com.renrorio.gyqcypw.db.InformationSqliteHelper;
import com.renrorio.gyqcypw.xlistview.XListView;

import java.util.List;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

	private Application app;
	private ConnectivityManager connectivity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		TestSupport.ensureServer(app);
	}

	private InformationActivity open() throws Exception {
		final InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
		// The first page holds 10 rows.
		waitFor(() -> rows(activity) == 10);
		return activity;
	}

	private static XListView list(InformationActivity activity) {
		return (XListView) activity.findViewById(R.id.dynamic_listView);
	}

	/** The news rows shown, -1 while the list has no adapter of its own. */
	private static int rows(InformationActivity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		// A missing wrapped adapter yields -1, which a category without news waits for.
		if (adapter == null || ((HeaderViewListAdapter) adapter).getWrappedAdapter() == null) {
			return -1;
		}
		return ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	private static InformationBean row(InformationActivity activity, int index) {
		// Position 0 is the header, so data index 0 is adapter position 1.
		return (InformationBean) list(activity).getAdapter().getItem(index + 1);
	}

	private static View headerOrFooter(InformationActivity activity, int position) {
		XListView list = list(activity);
		// Header and footer rows are the outer layouts XListView adds, so child 0 is the header
		// content or the footer text.
		return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
	}

	private static void loadMore(final InformationActivity activity, final int expectedRows) throws Exception {
		final int toasts = ShadowToast.shownToastCount();
		ListAdapter adapter = list(activity).getAdapter();
		// The footer is the last adapter position; clicking its text view runs XListView's
		// load-more handler.
		headerOrFooter(activity, adapter.getCount() - 1).performClick();
		// Passing a count that can't occur, such as -2, leaves the toast as the only way to end
		// the wait.
		waitFor(() -> rows(activity) == expectedRows || ShadowToast.shownToastCount() > toasts);
	}

	private void chooseCategory(final InformationActivity activity, int row, final int expectedRows) throws Exception {
		activity.findViewById(R.id.search_img_id).performClick();
		ListView popupList = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		popupList.performItemClick(null, row, row);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		boolean matched = false; // as a device does it: the intent's categories must be in the filter
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			// match returns a negative code on mismatch, so a result of 0 or more means some
			// registered receiver would get the last broadcast.
			matched |= receiver.getIntentFilter().match(app.getContentResolver(),
					sent.get(sent.size() - 1), false, "test") >= 0;
		}
		assertTrue(matched);
		// Also waits for zixunindex to reach the chosen row, so the filter has really been
		// applied.
		waitFor(() -> rows(activity) == expectedRows && activity.zixunindex == row);
	}

	@Test
	public void firstPageIsShownAndCached() throws Exception {
		InformationActivity activity = open();
		assertEquals("资讯", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
		assertEquals("23", row(activity, 0).getId());
		// Categories are cached in the background, so the 4 rows are waited for before the 10
		// cached news are checked.
		waitFor(() -> new InformationSqliteHelper(app).getInformationClass().size() == 4);
		assertEquals(10, new InformationSqliteHelper(app).getInformationList().size());
	}

	@Test
	public void pullingDownRefreshesPageZero() throws Exception {
		// a finger puts a real screen in touch mode, where the list selects no row
		new Instrumentation().setInTouchMode(true);
		final InformationActivity activity = open();
		loadMore(activity, 20);
		XListView list = list(activity);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// A 390 px move at the top becomes 216 px of header after the 1.8 resistance, past 60 dp
		// at any density up to 3.6, so the up event refreshes.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		// Refreshing reloads page 0, dropping the 20 rows back to 10.
		waitFor(() -> rows(activity) == 10);
		TextView time = (TextView) ((ViewGroup) headerOrFooter(activity, 0)).getChildAt(1);
		// The header's second text shows the time of the last refresh.
		assertEquals("刚刚", time.getText().toString());
	}

	@Test
	public void loadMoreAppendsUntilTheEnd() throws Exception {
		InformationActivity activity = open();
		loadMore(activity, 20);
		// The third page adds 3 rows, the last with id 1.
		loadMore(activity, 23);
		assertEquals("1", row(activity, 22).getId());
		loadMore(activity, -2);
		assertEquals(app.getString(R.string.goods_not_more_data), ShadowToast.getTextOfLatestToast());
		assertEquals(23, rows(activity));
	}

	@Test
	public void categoryFiltersTheListAndAllDropsIt() throws Exception {
		final InformationActivity activity = open();
		chooseCategory(activity, 2, 8);
		for (int i = 0; i < 8; i++) {
			// Category 2 holds the ids where (id - 1) % 3 + 1 is 2, e.g. 5 gives 4 % 3 + 1 = 2.
			assertEquals(2, (Integer.parseInt(row(activity, i).getId()) - 1) % 3 + 1);
		}
		loadMore(activity, -2);
		assertEquals(app.getString(R.string.goods_not_more_data), ShadowToast.getTextOfLatestToast());
		// Refreshing keeps the chosen category, giving 8 rows again.
		activity.onRefresh();
		waitFor(() -> row(activity, 0) != null && rows(activity) == 8);
		// Row 0 is the all-categories entry, which brings back 10 rows.
		chooseCategory(activity, 0, 10);
	}

	@Test
	public void aCategoryWithoutNewsShowsNoData() throws Exception {
		final InformationActivity activity = open();
		// Category 4 has no news, so rows falls to -1 and the no-data view replaces the list.
		chooseCategory(activity, 4, -1);
		assertEquals(View.VISIBLE, activity.show_noData.getVisibility());
		assertEquals(View.GONE, activity.llay_version_id.getVisibility());
	}

	@Test
	public void offlineShowsTheCache() throws Exception {
		open();
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		InformationActivity offline = Robolectric.setupActivity(InformationActivity.class);
		// Offline, the screen fills from the cache that open wrote: 10 rows, 4 categories and no
		// offline page.
		assertEquals(10, rows(offline));
		assertEquals(4, offline.classBeans.size());
		assertEquals(View.GONE, offline.show_noNetwork.getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(network);
	}

	@Test
	public void offlineWithoutCacheRetriesOnceBack() throws Exception {
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
		assertEquals(View.VISIBLE, activity.show_noNetwork.getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		activity.update_data.performClick();
		waitFor(() -> rows(activity) == 10);
		assertEquals(View.GONE, activity.show_noNetwork.getVisibility());
	}

	@Test
	public void tappingARowOpensItsInformation() throws Exception {
		InformationActivity activity = open();
		// Position 2 is the second news row after the header, matching row(activity, 1).
		list(activity).performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(row(activity, 1).getId(), intent.getStringExtra("information_id"));
	}

	@Test
	public void backClosesTheApp() throws Exception {
		InformationActivity activity = open();
		// Back on this screen finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
