/*
 * Opens one activity, picked by system properties, under Robolectric against the local shop
 * server, lets its network work finish, then prints every visible text and saves a drawing of the
 * window as a PNG. The intent carries the extras that each of the three screens reads, so one
 * intent serves any choice.
 */
package com.renrorio.gyqcypw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorio.gyqcypw.activity.GoodsInfoActivity;
import com.renrorio.gyqcypw.activity.Goods_info_imgActivity;
import com.renrorio.gyqcypw.activity.InformationActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one screen under Robolectric, the app's host here:
 * mvn -q test -Dtest=Launch [-Dscreen=information|goods|img] [-Dgoods_id=1] [-Dimg_id=0]
 * It prints the texts the screen shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		TestSupport.ensureServer(RuntimeEnvironment.getApplication());
		String screen = System.getProperty("screen", "information");
		String goodsId = System.getProperty("goods_id", "1");
		// Any screen value other than goods or img opens the information screen.
		Class<? extends Activity> type = "goods".equals(screen) ? GoodsInfoActivity.class
				: "img".equals(screen) ? Goods_info_imgActivity.class : InformationActivity.class;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("goods_id", goodsId).putExtra("type", "1")
				.putExtra("goodsid", goodsId)
				.putExtra("img_id", Integer.parseInt(System.getProperty("img_id", "0")));
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the main looper 100 times with 20 ms pauses, about two seconds, so responses from
		// background threads reach the views.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Sized from the laid-out decor view; the native graphics mode set on the class is what
		// makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Overwrites the picture from any earlier run.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	private static void printTexts(View view) {
		// Skips hidden or zero-height views together with all their children, so collapsed parts
		// of the screen print nothing.
		if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
			return;
		}
		// Empty texts are skipped; texts print depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
