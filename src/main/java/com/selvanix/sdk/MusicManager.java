/*
 * Records the app key and secret in ApiConfig's static fields, builds one MusicApiClient for the
 * context, and forwards every other call to it unchanged. Because the credentials are static,
 * constructing a second manager with new ones replaces them for all managers. The query and stream
 * methods are protected, so only subclasses or this package call them, while the settings methods
 * and storeToken are public.
 */
package com.selvanix.sdk;

import android.content.Context;

import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.music.api.ApiConfig;
import com.selvanix.music.api.MusicApiClient;
import com.selvanix.music.api.callback.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MusicManager {

	MusicApiClient musicLibraryManager;

	public MusicManager(final Context context, final String appKey, final String appSecret) {

		// Both values must be non-null to be written; if either is null, ApiConfig keeps whatever
		// key and secret it already held.
		if (appKey != null && appSecret != null) {
			ApiConfig.APP_KEY = appKey;
			ApiConfig.APP_SECRET = appSecret;
		}

		// Created after the credentials are written, so ApiConfig already holds them by the time
		// the client exists.
		musicLibraryManager = new MusicApiClient(context);
	}

	protected InputStream getResponseStream(final String path, final Map<String, Object> params) {
		return musicLibraryManager.getResponseStream(path, params);
	}

	protected ApiResponse queryMusic(final String path, final Map<String, Object> params) {
		return musicLibraryManager.queryMusic(path, params);
	}

	protected void queryMusic(final String path, final Map<String, Object> params, ResponseCallback callback) {
		musicLibraryManager.queryMusic(path, params, callback);
	}

	protected String queryMusicJsonString(final String path, final Map<String, Object> params) throws NoSuchAlgorithmException, IOException, AuthExpiredException, ResponseErrorException {
		return musicLibraryManager.queryMusicJsonString(path, params);
	}

	public void setAppVersion(final int version) {
		musicLibraryManager.setAppVersion(version);
	}

	public void setAppVersionName(final String name) {
		musicLibraryManager.setAppVersionName(name);
	}

	public void setDeviceId(final String deviceId) {
		musicLibraryManager.setDeviceId(deviceId);
	}

	public void setIPCheck(final Boolean check) {
		musicLibraryManager.setIPCheck(check);
	}

	public void storeToken(Context context, String acessToken, String refreshToken, long expire, String userId) {
		musicLibraryManager.storeToken(context, acessToken, refreshToken, expire, userId);
	}
}
