/*
 * Keeps key/value settings in a HashMap owned by the instance and signs data by appending the app
 * secret and hashing the result with MD5. Values from putLong and putString are read back through
 * String.valueOf, so getLong parses whatever was stored as text.
 */
package com.selvanix.music.api;

import android.content.Context;
import android.content.ContextWrapper;

import com.selvanix.core.api.PrefStore;
import com.selvanix.core.util.Md5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

final class ApiSessionStore implements PrefStore {
	private HashMap<String,Object> values = new HashMap<String,Object>();
	@Override
	public long getLong(ContextWrapper context, String key) {
		// A missing or null entry reads as 0. A stored value that is not numeric text makes
		// Long.valueOf throw NumberFormatException.
		if(values.containsKey(key) && values.get(key)!=null)
			return  Long.valueOf(String.valueOf(values.get(key)));
		else
			return 0;
	}

	@Override
	public String getSignedData(Context context, String data) {
		data = data + ApiConfig.APP_SECRET;
		String sign = null;
		try {
			sign = Md5Utils.md5(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}

	@Override
	public String getString(ContextWrapper context, String key) {
		if(values.containsKey(key) && values.get(key)!=null)
			return String.valueOf(values.get(key));
		else
			return null;
	}

	@Override
	public int putLong(ContextWrapper context, String key, long value) {
		values.put(key, value);
		return 1;
	}

	@Override
	public int putString(ContextWrapper context, String key, String value) {
		values.put(key, value);
		return 1;
	}

}
