package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push service SDK's PushManager (a vendor SDK no registry serves). The app only
 * starts the service; here that keeps the key; no push service stands behind it.
 */
public class PushManager {
    private static String apiKey;

    public static void sdkStartWork(Context context, String key, int loginType) {
        apiKey = key;
    }
}
