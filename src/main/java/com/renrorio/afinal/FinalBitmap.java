/*
 * Downloads a picture from a URL on the shared thread pool and, if the bytes decode to a bitmap,
 * sets it on the view from the main thread. create ignores its context and returns a new instance
 * on each call. display queues the work and returns at once. load returns null on any failure, and
 * then the view is left as it was.
 */
package com.renrorio.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renrorio.gyqcypw.utils.ThreadPoolManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片显示：在线程池中下载，在主线程设置到 ImageView
 */
public class FinalBitmap {

	/**
	 * Posting through the main looper puts setImageBitmap on the UI thread, because views may not
	 * be touched from a pool thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final View view, final String url) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							((ImageView) view).setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// decodeStream gives null when the bytes are not an image, and display treats that the
			// same as a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
