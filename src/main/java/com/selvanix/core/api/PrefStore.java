package com.selvanix.core.api;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Where ApiClient keeps the OAuth tokens, and how it signs its requests.
 */
public interface PrefStore {
	long getLong(ContextWrapper context, String key);

	String getString(ContextWrapper context, String key);

	int putLong(ContextWrapper context, String key, long value);

	int putString(ContextWrapper context, String key, String value);

	/** The signature of the request text data. */
	String getSignedData(Context context, String data);
}
