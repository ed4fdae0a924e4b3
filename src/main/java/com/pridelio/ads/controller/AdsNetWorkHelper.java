package com.pridelio.ads.controller;

import android.net.Uri;

import com.pridelio.ads.informationflow.util.AdsInformationFlowUtil;
import com.pridelio.ads.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET requests to the SDK's servers.
 */
public class AdsNetWorkHelper {
	private static final int TIMEOUT_MS = 15000;

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		return conn;
	}

	/**
	 * Sends the GET with the map's pairs added to the query; returns the status code, or -1 when
	 * no answer came.
	 */
	public int getStatusCodeByGetType(String url, Map<String, String> params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		HttpURLConnection conn = null;
		try {
			conn = open(builder.build().toString());
			return conn.getResponseCode();
		} catch (IOException e) {
			L.e(AdsInformationFlowUtil.ADMOGO, "request err:" + e);
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns the body of a 200 answer as UTF-8 text, or null.
	 */
	public String getContentByGetType(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			L.e(AdsInformationFlowUtil.ADMOGO, "request err:" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
