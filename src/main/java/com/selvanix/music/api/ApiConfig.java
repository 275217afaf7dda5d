package com.selvanix.music.api;

/**
 * Credentials and path of the online-music API, set by MusicManager before the first client is made.
 */
public class ApiConfig {
	public static String APP_KEY;
	public static String APP_SECRET;
	/** Path of the API on UrlUtils.API_HOST. */
	public static String APP_PREFIX = "/api";
}
