/*
 * Posts form fields to a URL and returns the response body as a string, or null on a non-200
 * status or any exception. Keys and values are URL-encoded as UTF-8 and joined with ampersands, so
 * a=1 and b="x y" give a=1&b=x+y. The call blocks for the whole request, so it must not run on
 * Android's main thread, where network calls are refused.
 */
package com.renrorio.gyqcypw.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向服务端提交表单
 */
public class HttpUtil {

	/**
	 * 以UTF-8表单POST参数，返回响应内容；任何失败返回null
	 */
	public String doPost(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// An ampersand goes before every pair except the first; field order follows the
				// map's iteration order.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty field, for example c=.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any reply other than 200, even another 2xx, gives null, and its body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Because this runs in finally, the connection is released on every path, including
			// the early return and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
