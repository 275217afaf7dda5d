/*
 * Turns an encoded play address back into readable text using Android's Base64 decoder and UTF-8.
 */
package com.selvanix.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

public class Encryptor {

	/**
	 * The server sends a song's listen_file as the URL-safe Base64 of its URL; this gives the URL
	 * to play. Null or empty gives "".
	 */
	public static String decryptUrl(String listenFile) {
		if (TextUtils.isEmpty(listenFile)) {
			return "";
		}
		// URL_SAFE expects '-' and '_' in place of '+' and '/'; input that is not valid Base64
		// makes decode throw IllegalArgumentException.
		return new String(Base64.decode(listenFile, Base64.URL_SAFE | Base64.NO_WRAP), Charset.forName("UTF-8"));
	}
}
