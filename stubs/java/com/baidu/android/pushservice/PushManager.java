package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the push service SDK's PushManager (a vendor SDK no registry serves). The app only
 * starts the service; here that does nothing, as no push service stands behind it.
 */
public class PushManager {
    public static void sdkStartWork(Context context, String key, int loginType) {
    }
}
