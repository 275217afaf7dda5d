/*
 * Writes error-level lines to logcat, passing the text "null" instead of a null message.
 */
package com.obnelor.controller.utils;

import android.util.Log;

/**
 * The app's log: error-level lines to logcat.
 */
public class BLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
