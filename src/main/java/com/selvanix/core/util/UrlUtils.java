/*
 * Builds site page URLs from numeric ids and reads the id back out of a URL with one regex per
 * page kind. It also appends an entry set to a StringBuilder as an escaped query string.
 */
package com.selvanix.core.util;

import com.google.api.client.util.escape.CharEscapers;

import java.util.Collection;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

	public static final String WEB_HOST = "www.musicsite.example";
	public static final String COUNT_HOST = "count.musicsite.example";

	public static String API_HOST = "spark.api.musicsite.example";
	public static String HAVANA_HOST = "https://passport.alipay.com";

	private static boolean appendQueryParam(boolean isFirst, StringBuilder query, String paramName,
			Object paramValue) {
		// The flag is returned to the caller because Java passes the boolean by value; only the
		// first appended parameter gets '?'.
		if (isFirst) {
			isFirst = false;
			query.append('?');
		} else {
			query.append('&');
		}
		query.append(paramName);

		try {
			String value = CharEscapers.escapeUriQuery(paramValue.toString());
			// A value that escapes to the empty string leaves the bare name with no '='.
			if (value.length() != 0) {
				query.append('=').append(value);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return isFirst;

	}

	public static void addQueryParams(Set<Entry<String, Object>> entrys, StringBuilder query) {
		// The query is assumed to hold no parameters yet, so the first appended one always starts
		// with '?'.
		boolean isFirst = true;
		for (Entry<String, Object> entry : entrys) {
			Object paramValue = entry.getValue();
			// Entries with a null value are skipped entirely and add no name.
			if (paramValue == null) {
				continue;
			}
			String paramName = CharEscapers.escapeUriQuery(entry.getKey());

			// A collection value repeats the name once per element; {"id": [1, 2]} gives
			// "?id=1&id=2".
			if (paramValue instanceof Collection) {
				for (Object value : (Collection<?>) paramValue) {
					isFirst = appendQueryParam(isFirst, query, paramName, value);
				}

			} else {
				isFirst = appendQueryParam(isFirst, query, paramName, paramValue);
			}

		}
	}

	public static String album(long id) {
		return "http://" + WEB_HOST + "/album/" + id;
	}

	public static String artist(long id) {
		return "http://" + WEB_HOST + "/artist/" + id;
	}

	public static String collect(long id) {
		return "http://" + WEB_HOST + "/song/showcollect/id/" + id;
	}

	public static String song(long id) {
		return "http://" + WEB_HOST + "/song/" + id;
	}

	/*
	 * Regular Expressions.
	 */
	static final Pattern SONG_ID_PATTERN = Pattern.compile("/song/(\\d+)");
	static final Pattern ALBUM_ID_PATTERN = Pattern.compile("/album/(\\d+)");
	static final Pattern ARTIST_ID_PATTERN = Pattern.compile("/artist/(\\d+)");
	/**
	 * "/song/showcollect/id/5" does not match SONG_ID_PATTERN, because digits must follow "/song/"
	 * directly.
	 */
	static final Pattern COLLECT_ID_PATTERN = Pattern.compile("/song/showcollect/id/(\\d+)");

	static long parseId(String url, Pattern pattern) {
		Matcher match = pattern.matcher(url);
		// find() takes the first match anywhere in the url and returns -1 when there is none. A
		// digit run too long for a long throws NumberFormatException.
		return match.find() ? Long.parseLong(match.group(1)) : -1;
	}

	public static long testAlbum(String url) {
		return parseId(url, ALBUM_ID_PATTERN);
	}

	public static long testArtist(String url) {
		return parseId(url, ARTIST_ID_PATTERN);
	}

	public static long testCollect(String url) {
		return parseId(url, COLLECT_ID_PATTERN);
	}

	public static long testSong(String url) {
		return parseId(url, SONG_ID_PATTERN);
	}
}
