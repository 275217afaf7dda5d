package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share SDK's entry point (a share service no registry serves): init and stop, which
 * have nothing to set up here (OnekeyShare hands its text to the system's share chooser).
 */
public class ShareSDK {
    /**
     * An empty body, whereas the real SDK initializes its platforms here.
     */
    public static void initSDK(Context c) {
    }

    public static void stopSDK() {
    }

}
