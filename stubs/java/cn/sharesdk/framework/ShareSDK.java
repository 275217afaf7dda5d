package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share SDK's entry point (a share service no registry serves): init and stop,
 * keeping the application context while started.
 */
public class ShareSDK {
    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static void stopSDK() {
        context = null;
    }

}
