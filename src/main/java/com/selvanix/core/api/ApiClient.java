/*
 * Each request first renews an access token that is known to have expired, then builds the signed
 * URL in open and reads the reply. If the reply asks for a fresh token, the token is renewed and
 * the same request is sent once more. Tokens, their expiry and the user id live in the PrefStore,
 * reached through a ContextWrapper of the context. getResponse and getResponseJsonString parse the
 * same envelope, but only the latter turns failures into exceptions; getResponseWithInputStream
 * hands back the raw stream.
 */
package com.selvanix.core.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.core.util.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Calls the online-music API: GET http://API_HOST{prefix}?method=...&api_key=...&call_id=...&av=...
 * &app_v=...&device_id=...[&ip_check=0|1][&access_token=...]&{params}&api_sig=..., where api_sig is
 * the PrefStore's signature of every other parameter as name+value, sorted by name. The reply is
 * the ApiResponse envelope. An access token past its time, or refused with state 12006, is renewed
 * once with the refresh token (account.refresh-token); when that fails the session is over:
 * AuthExpiredException.
 */
public class ApiClient {
	public static final String METHOD_REFRESH_TOKEN = "account.refresh-token";

	private static final Gson gson = new Gson();
	private String prefix;
	private Context context;
	private String appKey;
	private PrefStore prefStore;
	private int appVersion;
	private String appVersionName;
	private String deviceId;
	private Boolean ipCheck;

	public ApiClient(String prefix, Context context, String appKey, PrefStore prefStore) {
		this.prefix = prefix;
		this.context = context;
		this.appKey = appKey;
		this.prefStore = prefStore;
	}

	public void setAppVersion(int version) {
		appVersion = version;
	}

	public void setAppVersionName(String name) {
		appVersionName = name;
	}

	public void setDeviceId(String id) {
		deviceId = id;
	}

	public void setIPCheck(Boolean check) {
		ipCheck = check;
	}

	/**
	 * Takes on the session just stored in prefStore (tokens of the given user) for later requests.
	 */
	public void updateOAuth(Context context, String appKey, PrefStore prefStore, String userId) {
		// Replaces context, key and store, so later wrapper() calls and signing use the new ones.
		this.context = context;
		this.appKey = appKey;
		this.prefStore = prefStore;
		prefStore.putString(wrapper(), "user_id", userId);
	}

	public InputStream getResponseWithInputStream(String method, Map<String, Object> params)
			throws IOException, AuthExpiredException {
		// This path renews only on a known expiry; it never parses the reply, so a need-fresh
		// state comes back inside the stream.
		refreshIfExpired();
		HttpURLConnection conn = open(method, params);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		// The open stream, and with it the connection, is the caller's to close.
		return conn.getInputStream();
	}

	public ApiResponse getResponse(String method, Map<String, Object> params) throws IOException, AuthExpiredException {
		return gson.fromJson(request(method, params), ApiResponse.class);
	}

	/**
	 * The whole reply as text; a reply whose status is not "ok" throws ResponseErrorException with
	 * its message, or AuthExpiredException for an ended session (12004, 12002).
	 */
	public String getResponseJsonString(String method, Map<String, Object> params)
			throws NoSuchAlgorithmException, IOException, AuthExpiredException, ResponseErrorException {
		String json = request(method, params);
		ApiResponse response = gson.fromJson(json, ApiResponse.class);
		if (response == null) {
			throw new ResponseErrorException("empty reply");
		}
		if (!response.isSuccess()) {
			// Session-ending states become AuthExpiredException; any other failure carries the
			// server's message.
			if (response.getState() == ApiResponse.ERROR_REFRESH_TOKEN_EXPIRE
					|| response.getState() == ApiResponse.ERROR_USER_CHANGE_PASSWORD) {
				throw new AuthExpiredException();
			}
			throw new ResponseErrorException(response.getMessage());
		}
		return json;
	}

	private String request(String method, Map<String, Object> params) throws IOException, AuthExpiredException {
		refreshIfExpired();
		String json = read(open(method, params));
		ApiResponse response = gson.fromJson(json, ApiResponse.class);
		// Retried once only: if the second reply also asks for a refresh, it is returned as it is.
		if (response != null && response.getState() == ApiResponse.ERROR_TOKEN_NEED_FRESH) {
			refreshToken();
			json = read(open(method, params));
		}
		return json;
	}

	private void refreshIfExpired() throws IOException, AuthExpiredException {
		// An empty access token means no session, so calls without a login skip renewal.
		if (!TextUtils.isEmpty(prefStore.getString(wrapper(), "access_token"))
				&& prefStore.getLong(wrapper(), "expiration_mill") <= System.currentTimeMillis()) {
			refreshToken();
		}
	}

	private void refreshToken() throws IOException, AuthExpiredException {
		String refresh = prefStore.getString(wrapper(), "refresh_token");
		// With no refresh token nothing can be renewed; dropping the access token makes
		// refreshIfExpired skip later calls.
		if (TextUtils.isEmpty(refresh)) {
			prefStore.putString(wrapper(), "access_token", null);
			throw new AuthExpiredException();
		}
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("refresh_token", refresh);
		ApiResponse response = gson.fromJson(read(open(METHOD_REFRESH_TOKEN, params)), ApiResponse.class);
		// Any failed renewal wipes all three stored values and ends the session.
		if (response == null || !response.isSuccess() || response.getData() == null || !response.getData().isJsonObject()) {
			prefStore.putString(wrapper(), "access_token", null);
			prefStore.putString(wrapper(), "refresh_token", null);
			prefStore.putLong(wrapper(), "expiration_mill", 0);
			throw new AuthExpiredException();
		}
		JsonObject data = response.getData().getAsJsonObject();
		prefStore.putString(wrapper(), "access_token", data.get("access_token").getAsString());
		prefStore.putString(wrapper(), "refresh_token", data.get("refresh_token").getAsString());
		// access_expires is in seconds: 7200 gives an expiry 7,200,000 ms from now.
		prefStore.putLong(wrapper(), "expiration_mill",
				System.currentTimeMillis() + data.get("access_expires").getAsLong() * 1000);
	}

	private HttpURLConnection open(String method, Map<String, Object> params) throws IOException {
		// TreeMap keeps the names sorted, the order the signature needs; the fixed names put after
		// putAll override the same names in params.
		TreeMap<String, Object> all = new TreeMap<String, Object>();
		if (params != null) {
			all.putAll(params);
		}
		all.put("method", method);
		all.put("api_key", appKey);
		// The current time in milliseconds, so repeated calls carry different ids.
		all.put("call_id", System.currentTimeMillis());
		all.put("av", appVersion);
		all.put("app_v", appVersionName);
		all.put("device_id", deviceId);
		if (ipCheck != null) {
			all.put("ip_check", ipCheck ? 1 : 0);
		}
		// The renewal call carries the refresh token instead of an access token.
		if (!METHOD_REFRESH_TOKEN.equals(method)) {
			all.put("access_token", prefStore.getString(wrapper(), "access_token"));
		}
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, Object> e : all.entrySet()) {
			// Null values are left out of the signature text; {api_key=k, method=m} gives
			// "api_keykmethodm".
			if (e.getValue() != null) {
				data.append(e.getKey()).append(e.getValue());
			}
		}
		// Added after the text is built, so the signature never covers itself.
		all.put("api_sig", prefStore.getSignedData(context, data.toString()));
		StringBuilder url = new StringBuilder("http://").append(UrlUtils.API_HOST).append(prefix);
		UrlUtils.addQueryParams(all.entrySet(), url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Disconnecting in finally frees the connection on every path, a non-200 code
			// included.
			conn.disconnect();
		}
	}

	private ContextWrapper wrapper() {
		// Reuses the context when it already is a ContextWrapper, such as an Application or
		// Activity.
		return context instanceof ContextWrapper ? (ContextWrapper) context : new ContextWrapper(context);
	}
}
