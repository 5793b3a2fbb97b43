/*
 * Drives the goods detail screen under Robolectric against the local shop server and checks what
 * it shows and what each tap starts. Each test opens the screen through open, which waits until
 * the picture pager has an adapter and either the price is filled or, when no goods loaded, a
 * toast has appeared. signIn stores a user before opening, for the collect, cart and buy paths.
 * failRequests swaps the JVM's default proxy selector, and restoreRequests puts the saved one back
 * after every test. Expected texts, ids and counts are those the server gives for goods 1, 2 and
 * 99.
 */
package com.renrorio.gyqcypw.activity;

import static com.renrorio.gyqcypw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.gyqcypw.R;
import com.renrorio.gyqcypw.TestSupport;
import com.renrorio.gyqcypw.beans.UserInfo;
import com.renrorio.gyqcypw.constant.Constant;
import com.renrorio.gyqcypw.db.ShopcarSqliteHelper;
import com.renrorio.gyqcypw.utils.SharePerfenceUtil;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsInfoActivityTest {

	/**
	 * Saved when the class loads, before any test swaps it, so restoreRequests always has the
	 * original to put back.
	 */
	private static final ProxySelector PROXIES = ProxySelector.getDefault();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.ensureServer(app);
	}

	@After
	public void restoreRequests() {
		// Runs after every test, failed ones included, so no test leaves later ones without a
		// working network.
		ProxySelector.setDefault(PROXIES);
	}

	/** Makes every later request fail as when the server can't be reached. */
	private static void failRequests() {
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI gets this exception instead of a proxy list; connectFailed is left
				// empty.
				throw new IllegalArgumentException("unreachable");
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	private GoodsInfoActivity open(String goodsId) throws Exception {
		Intent intent = new Intent(app, GoodsInfoActivity.class)
				.putExtra("goods_id", goodsId).putExtra("type", "1");
		final GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
		// Covers both outcomes: a known goods fills the price text, while an unknown one leaves
		// goodsInfoBean null and shows a toast instead; the pager adapter must be set either way.
		waitFor(() -> activity.goods_viewpager.getAdapter() != null
				&& (activity.goodsInfoBean == null ? ShadowToast.shownToastCount() > 0
						: activity.goods_info_price.getText().length() > 0));
		return activity;
	}

	private void signIn(String uid) {
		UserInfo user = new UserInfo();
		user.setId(uid);
		// Stored before the screen opens, so collect and cart taps find a signed-in user.
		SharePerfenceUtil.setUserInfo(app, user);
	}

	private void tapAndWaitForToast(View view) throws Exception {
		// Counting toasts instead of reading the latest text lets the wait tell a new toast from
		// an identical earlier one, as when the cart is added to twice.
		final int before = ShadowToast.shownToastCount();
		view.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > before);
	}

	private static int resId(Drawable drawable) {
		// Drawables are compared by the resource id they were created from.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String html(WebView view) {
		// Reads the HTML of the last loadDataWithBaseURL call, which is how the screen fills these
		// web views.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	private Intent next(GoodsInfoActivity activity) {
		// Takes the next started intent off Robolectric's queue, so each call returns a different
		// one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheGoodsAndItsComments() throws Exception {
		GoodsInfoActivity activity = open("1");
		assertEquals("有机大米", activity.goods_info_name.getText().toString());
		assertEquals("￥59.9", activity.goods_info_price.getText().toString());
		assertEquals("田园农场", activity.goods_merchant_name.getText().toString());
		assertTrue(html(activity.goods_info_intro).contains("五公斤"));
		assertTrue(html(activity.goods_info_attribute).contains("黑龙江"));
		assertTrue(html((WebView) activity.findViewById(R.id.goods_Info_webview)).contains("颗粒饱满"));
		// The two comments from the server fill the list, so the no-comment view stays hidden.
		assertEquals(2, activity.goods_comment_listView.getAdapter().getCount());
		assertEquals(View.GONE, activity.show_nocomment.getVisibility());
	}

	@Test
	public void discountedGoodsWithoutCommentsShowsDiscountAndNoComment() throws Exception {
		GoodsInfoActivity activity = open("2");
		// Discounted goods swap the plain price block for the discount block, which has its own
		// name, rate and old price fields.
		assertEquals(View.VISIBLE, activity.yes_discount.getVisibility());
		assertEquals(View.GONE, activity.no_discount.getVisibility());
		assertEquals("山茶油", activity.goods_info_name2.getText().toString());
		assertEquals("8.5折", activity.goods_info_discount.getText().toString());
		assertEquals("99.0", activity.goods_info_oldPrice.getText().toString());
		assertEquals(View.VISIBLE, activity.show_nocomment.getVisibility());
	}

	@Test
	public void unknownGoodsShowsTheNoDataToast() throws Exception {
		open("99");
		// Goods 99 has no data, so open returned through the toast branch.
		assertEquals(app.getString(R.string.not_hint_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesPageWithDotsAndOpenTheGalleryAtTheTappedPicture() throws Exception {
		GoodsInfoActivity activity = open("1");
		assertEquals(3, activity.goods_viewpager.getAdapter().getCount());
		// One dot per picture, with the first lit once loaded.
		assertEquals(3, activity.group.getChildCount());
		assertEquals(R.drawable.img_point_yes, resId(activity.pointViews[0].getDrawable()));
		// Changing the page moves the lit dot from 0 to 1.
		activity.goods_viewpager.setCurrentItem(1);
		assertEquals(R.drawable.img_point_yes, resId(activity.pointViews[1].getDrawable()));
		assertEquals(R.drawable.img_point_no, resId(activity.pointViews[0].getDrawable()));
		// Tapping picture 0 passes its index as img_id, so the gallery can open on it.
		activity.viewlist.get(0).performClick();
		Intent intent = next(activity);
		assertEquals(Goods_info_imgActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("goodsid"));
		assertEquals(0, intent.getIntExtra("img_id", -1));
	}

	@Test
	public void goodsWithoutPicturesShowsTheNoPicturePage() throws Exception {
		GoodsInfoActivity activity = open("2");
		assertEquals(1, activity.goods_viewpager.getAdapter().getCount());
		// With no pictures a single placeholder page fills the pager.
		assertEquals(R.drawable.nopicture, resId(((ImageView) activity.viewlist.get(0)).getDrawable()));
	}

	@Test
	public void collectingWithoutUserAsksToSignIn() throws Exception {
		GoodsInfoActivity activity = open("1");
		// With no user, the collect tap shows a dialog whose positive button leads to login.
		activity.goods_collect.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the click's posted work run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = next(activity);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("type"));
	}

	@Test
	public void collectThenCancel() throws Exception {
		signIn("collector");
		GoodsInfoActivity activity = open("1");
		// The first tap collects and the second cancels, each switching the background drawable.
		tapAndWaitForToast(activity.goods_collect);
		assertEquals(app.getString(R.string.collect_successd), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.goods_collect1, resId(activity.goods_collect.getBackground()));
		tapAndWaitForToast(activity.goods_collect);
		assertEquals(app.getString(R.string.cancelcollect_successd), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.goods_collect2, resId(activity.goods_collect.getBackground()));
		// Requests that fail after these successes show the failure and keep the state.
		failRequests();
		// From the uncollected state, a failed request shows the collect failure.
		tapAndWaitForToast(activity.goods_collect);
		assertEquals(app.getString(R.string.collect_fial), ShadowToast.getTextOfLatestToast());
		// Requests work again so the next tap collects, making the following failed tap take the
		// cancel path.
		restoreRequests();
		tapAndWaitForToast(activity.goods_collect);
		failRequests();
		tapAndWaitForToast(activity.goods_collect);
		assertEquals(app.getString(R.string.cancelcollect_fial), ShadowToast.getTextOfLatestToast());
		// The failed cancel leaves the collected background in place.
		assertEquals(R.drawable.goods_collect1, resId(activity.goods_collect.getBackground()));
	}

	@Test
	public void collectingWhatTheServerHoldsCollectedCancelsIt() throws Exception {
		signIn("collector2");
		GoodsInfoActivity activity = open("1");
		tapAndWaitForToast(activity.goods_collect);
		// Overwrites the screen's collect field with "2" before the second tap, which still ends
		// in the cancel-success toast.
		activity.collect = "2";
		tapAndWaitForToast(activity.goods_collect);
		assertEquals(app.getString(R.string.cancelcollect_successd), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addToCartNewAndRepeated() throws Exception {
		signIn("shopper");
		GoodsInfoActivity activity = open("1");
		tapAndWaitForToast(activity.add_shopcar);
		assertEquals(app.getString(R.string.add_shopcar_successd), ShadowToast.getTextOfLatestToast());
		// Adding the same goods again shows the same success toast.
		tapAndWaitForToast(activity.add_shopcar);
		assertEquals(app.getString(R.string.add_shopcar_successd), ShadowToast.getTextOfLatestToast());
		failRequests();
		int shown = ShadowToast.shownToastCount();
		activity.add_shopcar.performClick();
		// With requests failing no toast appears, so the wait ends when the screen clears
		// shopCarcallback instead.
		waitFor(() -> activity.shopCarcallback == null);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void buyNowStoresTheOrderAndOpensSubmitOrder() throws Exception {
		signIn("buyer");
		GoodsInfoActivity activity = open("1");
		// Buy now starts the order screen at once, without waiting on the network.
		activity.now_pay.performClick();
		Intent intent = next(activity);
		assertEquals(SubmitOrderActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(59.9, intent.getDoubleExtra("totalPrice", 0), 0.001);
		assertEquals("2", intent.getStringExtra("fromCart"));
		assertEquals("1", intent.getStringExtra("claim"));
		assertEquals("1", Constant.cacheOrderlist.get(0).getOrderList().get(0).getGid());
		// Joins the order to its items to check that both the merchant name and the goods id were
		// stored.
		Cursor cursor = new ShopcarSqliteHelper(app).getReadableDatabase().rawQuery(
				"SELECT o.name, i.gid FROM shop_order o JOIN order_item i ON i.order_id = o.id", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("田园农场", cursor.getString(0));
		assertEquals("1", cursor.getString(1));
		cursor.close();
	}

	@Test
	public void shareSendsNameAndLinkAndCancelCloses() throws Exception {
		final GoodsInfoActivity activity = open("1");
		activity.goods_share.performClick();
		// The share popup shows after posted work, so the test waits for it.
		waitFor(() -> activity.pop.isShowing());
		activity.pop.getContentView().findViewById(R.id.btn_share_id).performClick();
		// The share button starts a chooser, and the ACTION_SEND intent travels inside it as
		// EXTRA_INTENT.
		Intent sent = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("有机大米"));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.DOWN_APK_PATH));
		assertFalse(activity.pop.isShowing());

		// The second share button opens the same popup, and cancel closes it without sending.
		activity.goods_info_share.performClick();
		waitFor(() -> activity.pop.isShowing());
		activity.pop.btn_share_cancel_id.performClick();
		assertFalse(activity.pop.isShowing());
	}

	@Test
	public void phoneDialsTheChosenNumber() throws Exception {
		GoodsInfoActivity activity = open("1");
		activity.merchant_tel_icon.performClick();
		// Picks item 1 of the dialog's number list; the dial intent carries it as a tel: URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent intent = next(activity);
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:13800138000", intent.getDataString());
	}

	@Test
	public void phoneWithoutNumberShowsAToast() throws Exception {
		GoodsInfoActivity activity = open("2");
		activity.merchant_tel_icon.performClick();
		// Goods 2 has no phone number, so a toast appears instead of the dialog.
		assertEquals("暂时无法联系该商埔", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void merchantAndAllCommentsOpenTheirScreens() throws Exception {
		GoodsInfoActivity activity = open("1");
		activity.merchant_img.performClick();
		Intent intent = next(activity);
		assertEquals(MerchantInfoActivity.class.getName(), intent.getComponent().getClassName());
		// 101 is goods 1's merchant id from the server.
		assertEquals("101", intent.getStringExtra("merchant_id"));
		activity.layout_allcomment.performClick();
		intent = next(activity);
		assertEquals(GoodsCommentListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("goods_id"));
	}

	@Test
	public void detailTabsLoadTheirHtmlAndMarkThemselves() throws Exception {
		GoodsInfoActivity activity = open("2");
		WebView web = (WebView) activity.findViewById(R.id.goods_Info_webview);
		// Colors are resolved from resources so they compare equal to the color ints the tabs set.
		int chosen = app.getResources().getColor(R.color.goods_Info_tuwen);
		int other = app.getResources().getColor(R.color.dark_color);
		TextView txt1 = (TextView) activity.findViewById(R.id.tuwen_txt_1);
		TextView txt3 = (TextView) activity.findViewById(R.id.tuwen_txt_3);
		assertEquals(chosen, txt1.getCurrentTextColor());
		activity.findViewById(R.id.goods_tuwen_btn3).performClick();
		// Goods 2's third tab has no content, so placeholder text loads.
		assertEquals("暂无商品介绍", html(web));
		assertEquals(chosen, txt3.getCurrentTextColor());
		assertEquals(other, txt1.getCurrentTextColor());
		assertEquals(R.drawable.goodsclik, resId(activity.findViewById(R.id.goods_tuwen_ima3).getBackground()));
		activity.findViewById(R.id.goods_tuwen_btn1).performClick();
		assertTrue(html(web).contains("古法压榨"));
		assertEquals(chosen, txt1.getCurrentTextColor());
	}

	@Test
	public void showAllFlipsTheArrow() throws Exception {
		GoodsInfoActivity activity = open("1");
		activity.layout_show_all.performClick();
		// Each tap flips the arrow drawable between hide and show.
		assertEquals(R.drawable.goodsinfo_hide, resId(activity.show_more_img.getDrawable()));
		activity.layout_show_all.performClick();
		assertEquals(R.drawable.goodsinfo_show, resId(activity.show_more_img.getDrawable()));
	}

	@Test
	public void withoutNetworkShowsRetryThatLoadsOnceBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the screen show its no-network page and hide the bottom bar.
		shadowOf(cm).setActiveNetworkInfo(null);
		final GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class,
				new Intent(app, GoodsInfoActivity.class).putExtra("goods_id", "1")).setup().get();
		assertEquals(View.VISIBLE, activity.show_noNetwork.getVisibility());
		assertEquals(View.GONE, activity.goodstwo_bottom_rlay.getVisibility());
		// Restoring the saved network before tapping update_data lets the retry load the goods.
		shadowOf(cm).setActiveNetworkInfo(network);
		activity.update_data.performClick();
		waitFor(() -> activity.goods_info_name.getText().length() > 0);
		assertEquals(View.GONE, activity.show_noNetwork.getVisibility());
		assertEquals(View.VISIBLE, activity.goodstwo_bottom_rlay.getVisibility());
	}

	@Test
	public void backButtonsFinish() throws Exception {
		GoodsInfoActivity activity = open("1");
		activity.back_img_id.performClick();
		assertTrue(activity.isFinishing());
		// A fresh activity is opened because the first one is already finishing.
		activity = open("1");
		activity.goods_back_img.performClick();
		assertTrue(activity.isFinishing());
	}
}
