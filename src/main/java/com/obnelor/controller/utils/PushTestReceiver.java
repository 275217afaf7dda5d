/*
 * Broadcast receiver that only raises a static new-message flag for the message screens to read.
 */
package com.obnelor.controller.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's messages: a new message turns on the new-message dot
 * (System_Messagge_Activity turns it off when the list is opened).
 */
public class PushTestReceiver extends BroadcastReceiver {
    /**
     * In memory only: it is not saved and starts false again in a new process.
     */
    public static boolean ispush = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so any broadcast delivered here sets the flag.
        ispush = true;
    }
}
