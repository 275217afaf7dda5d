/*
 * Builds a sized picture address by adding a size query parameter to the one given.
 */
package com.selvanix.sdk.utils;

import android.text.TextUtils;

public class ImageUtil {

	/**
	 * The URL of the picture at the given size (in pixels), asked of the image server with a size
	 * parameter. Null or empty stays as it is.
	 */
	public static String transferImgUrl(String url, int size) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Picks '?' or '&' by whether a query is present: "a.jpg" with 200 gives "a.jpg?size=200",
		// "a.jpg?x=1" gives "a.jpg?x=1&size=200".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "size=" + size;
	}
}
