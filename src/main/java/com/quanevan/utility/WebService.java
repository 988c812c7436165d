/*
 * Both overloads end in one POST: the params are form-encoded into a UTF-8 body, written to the
 * connection, and the reply is read fully and decoded as UTF-8. Any exception is logged and turned
 * into null. The finally block disconnects in every case, the early return on a non-200 status
 * included.
 */
package com.quanevan.utility;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to the service and returns the reply as text. Returns null when the
 * request fails or the reply is not 200, which GetFromJson checks for.
 */
public class WebService {

	public static String getJsonString(String url) {
		// No params gives an empty body, which is still sent as a POST.
		return getJsonString(url, new HashMap<String, String>());
	}

	public static String getJsonString(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with & in the map's iteration order, which a HashMap does not fix;
			// each key and value is URL-encoded, so {q: "a b"} becomes q=a+b, and a null key or
			// value makes encode throw, which the catch turns into null.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Checked before reading, so any status other than 200, other 2xx codes included,
			// gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 only at the end of the stream, so the loop copies the whole reply.
			while ((read = in.read(buffer)) >= 0)
				reply.write(buffer, 0, read);
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			Log.e("WebService", e + "");
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
