package com.evdalia.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * GETs the URL and parses the body as a JSON object. A failed request (no connection, an HTTP
	 * error, a read timeout) is thrown as a JSONException, which every caller catches.
	 */
	public static JSONObject readJsonFromUrl(String url) throws JSONException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.CopyStream(is, os);
			is.close();
			return new JSONObject(os.toString("UTF-8"));
		} catch (IOException e) {
			throw new JSONException("Request failed: " + url + " : " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
