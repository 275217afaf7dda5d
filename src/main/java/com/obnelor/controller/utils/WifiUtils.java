/*
 * Answers two connectivity questions using the application context's system services.
 */
package com.obnelor.controller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.obnelor.controller.entity.MyApp;

public class WifiUtils {

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether it has joined a network.
     */
    public static boolean isConnectedWifi() {
        WifiManager wifiManager = (WifiManager) MyApp.getContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static boolean isNetworkConnected()
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network this returns false instead of dereferencing null.
        return mNetworkInfo!=null?mNetworkInfo.isAvailable():false;
    }
}
