/*
 * Opens the picture gallery screen for a goods id and start index against the local shop server
 * and checks its pager. open waits until imgBeans is set, then sleeps briefly and idles the main
 * looper once more so work queued after the data arrives also runs before any check.
 */
package com.renrorio.gyqcypw.activity;

import static com.renrorio.gyqcypw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Goods_info_imgActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.ensureServer(RuntimeEnvironment.getApplication());
	}

	private Goods_info_imgActivity open(String goodsId, int imgId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_info_imgActivity.class)
				.putExtra("goodsid", goodsId).putExtra("img_id", imgId);
		final Goods_info_imgActivity activity = Robolectric.buildActivity(Goods_info_imgActivity.class, intent).setup().get();
		// imgBeans being non-null shows the server's answer has been read.
		waitFor(() -> activity.imgBeans != null);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ViewPager pager(Goods_info_imgActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pagerView);
	}

	@Test
	public void opensOnTheAskedPicture() throws Exception {
		Goods_info_imgActivity activity = open("1", 2);
		assertEquals("商品介绍", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
		assertEquals(3, pager(activity).getAdapter().getCount());
		// The img_id extra becomes the pager's current page.
		assertEquals(2, pager(activity).getCurrentItem());
	}

	@Test
	public void goodsWithoutPicturesShowsNoPage() throws Exception {
		Goods_info_imgActivity activity = open("2", 0);
		// Goods 2 has no pictures, so this pager stays empty instead of showing a placeholder
		// page.
		assertEquals(0, pager(activity).getAdapter().getCount());
	}

	@Test
	public void backFinishes() throws Exception {
		Goods_info_imgActivity activity = open("1", 0);
		activity.findViewById(R.id.back_img_id).performClick();
		// The back button in the title bar finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
