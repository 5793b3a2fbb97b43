package com.renrorio.gyqcypw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts the stub shop server when nothing listens on the port of R.string.ip (and stops what it
 * started when the JVM ends), and runs the main looper until a screen's network work shows.
 */
public class TestSupport {

	private static Process server;

	public static synchronized void ensureServer(Context context) throws Exception {
		int port = Uri.parse(context.getString(R.string.ip)).getPort();
		// One server serves every test in this JVM. A server someone else started on the port is
		// used as is.
		if (server != null || listening(port)) {
			return;
		}
		// The script path is relative to the working directory, and python3 must be on the PATH.
		server = new ProcessBuilder("python3", new File("stubs/shop_server.py").getAbsolutePath(),
				String.valueOf(port)).inheritIO().start();
		// Only a process started here is stopped.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// The server gets 10 seconds to accept connections before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (!listening(port)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("stub server did not start on port " + port);
			}
			Thread.sleep(50);
		}
	}

	private static boolean listening(int port) {
		try (Socket socket = new Socket()) {
			// Each probe waits 200 ms. Any failure counts as nothing listening.
			socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs what background threads posted to the main thread, then the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(20);
		}
	}
}
