package com.selvanix.core.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	/**
	 * The device's ANDROID_ID, sent with every request.
	 */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
