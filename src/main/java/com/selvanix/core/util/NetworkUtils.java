/*
 * Reports the active connection as an int code or a generation name, and keeps a running count of
 * bytes this app receives over wifi and over mobile in a private preferences file.
 * saveTrafficStats adds the growth of the app's receive counter since its previous call to the
 * total of the network type recorded then, and stores the new baseline. getTrafficStatsBytes reads
 * those totals back, and cleanTrafficStats zeroes them and stamps the reset time. Each total
 * therefore grows only as often as saveTrafficStats is called.
 */
package com.selvanix.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Pair;

/**
 * Provide utilities for networking checking.
 * 
 */
public class NetworkUtils {
    
    public static final int CONNECT_NONE = 0;
    public static final int CONNECT_ETHERNET = 1;
    /**
     * Wifi and ethernet share the value 1, so callers of getConnectState cannot tell them apart.
     */
    public static final int CONNECT_WIFI = CONNECT_ETHERNET;
    public static final int CONNECT_MOBILE = 2;
    public static final int CONNECT_UNKNOWN = 4;
    public static final int CONNECT_FREE_MOBILE = 5;
    
    /**
     * Name of the preferences file that holds every KEY_ entry below.
     */
    private static final String KEY_TRAFFIC_STATS = "LIBRARY";
    
    // record number in byte
    private static final String KEY_LAST_UID_RX_BYTES = "key_last_uid_rx_bytes";
    private static final String KEY_STAT_WIFI_BYTES = "key_stat_wifi_bytes";
    private static final String KEY_STAT_MOBILE_BYTES = "key_stat_mobile_bytes";
    private static final String KEY_LAST_CLEAN = "key_last_clean";
    private static final String KEY_LAST_NETWORK_TYPE = "key_last_network_type";
    private static final String KEY_LAST_BOOT_TIME = "key_last_boot_time";

    public static void cleanTrafficStats(Context context) {
    	Editor spe = context.getSharedPreferences(KEY_TRAFFIC_STATS, Context.MODE_PRIVATE).edit();
    	spe.putLong(KEY_LAST_CLEAN, System.currentTimeMillis());
    	spe.putLong(KEY_STAT_MOBILE_BYTES, 0);
    	spe.putLong(KEY_STAT_WIFI_BYTES, 0);
    	// commit writes synchronously, so the zeroed totals are on disk before this returns.
    	spe.commit();
    }
    
    public static final int getConnectState(final Context context) {
        if (context == null) {
            return CONNECT_NONE;
        }
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (cm == null) {
            return CONNECT_NONE;
        }
        NetworkInfo networkInfo;
        try {
            // A NullPointerException thrown from inside the connectivity service is treated as
            // having no connection.
            networkInfo = cm.getActiveNetworkInfo();
        } catch (final NullPointerException e) {
            return CONNECT_NONE;
        }
        
        // A network that is still connecting or is suspended counts as none.
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return CONNECT_NONE;
        }
       
        int nType = networkInfo.getType();
        
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return CONNECT_ETHERNET;
        } else if (nType == ConnectivityManager.TYPE_WIMAX) {
            return CONNECT_MOBILE;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            return CONNECT_MOBILE;
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
        	return CONNECT_ETHERNET;
        } else {
            return CONNECT_UNKNOWN;
        }
    }
    
    public static String getNetworkTypeName(Context context) {

        if (context == null) {
            return "unknown";
        }

        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return "unknown";
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null) {
            return "unknown";
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }

        // Only mobile networks are split by subtype below; ethernet and other types give
        // "unknown".
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }

        final int subType = networkInfo.getSubtype();

        // 2G types

        if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                || subType == TelephonyManager.NETWORK_TYPE_EDGE
                || subType == TelephonyManager.NETWORK_TYPE_CDMA) {
            return "2g";
        }

        // 3G types

        if (subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                || subType == TelephonyManager.NETWORK_TYPE_UMTS) {
            return "3g";
        }

        // 4G types

        if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
            return "4g";
        }

        // Any subtype not listed above also gives "unknown".
        return "unknown";
    }

    public static Pair<long[], Long> getTrafficStatsBytes(Context context) {
    	long[] bytes = new long[2];
    	SharedPreferences sp = context.getSharedPreferences(KEY_TRAFFIC_STATS, Context.MODE_PRIVATE);
    	// -1 means the total was never written. The second value is the reset time, or 0 if no
    	// reset was ever stamped.
    	bytes[0] = sp.getLong(KEY_STAT_WIFI_BYTES, -1);
    	bytes[1] = sp.getLong(KEY_STAT_MOBILE_BYTES, -1);
    	long lastTime = sp.getLong(KEY_LAST_CLEAN, 0);
    	return new Pair<long[], Long>(bytes, lastTime);
    	
    }
    
    public static final boolean isConnectMobileNetwork(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // Throws if context or cm is null, unlike getConnectState.
        final NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
        	if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
        		return true;
        	}
        	
            // The subtype is read from the mobile network entry, not from the active network. A
            // wifi connection can therefore still return true when the mobile subtype matches.
            final NetworkInfo networkInfo = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return true;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return true;
                }
            }
        }
        // Any subtype not listed in the switch also ends here with false.
        return false;
    }
    
    @SuppressLint("NewApi")
    public static void saveTrafficStats(Context context) {
    	
    	// The whole update runs only above API level 7.
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
    		
    		int uid = context.getApplicationInfo().uid;
	    	ConnectivityManager cm = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	        
	        SharedPreferences sp = context.getSharedPreferences(KEY_TRAFFIC_STATS,
	        		Context.MODE_PRIVATE);
	        
	        long lastUidRxBytes = sp.getLong(KEY_LAST_UID_RX_BYTES, 0);

	        // Wall clock minus the time since boot is the approximate boot moment; on first run the stored
	        // value defaults to it, so no reset happens.
	        long nowBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
	        
	        // The stored value defaults to nowBootTime, so the first run never counts as a reboot.
	        long spBootTime = sp.getLong(KEY_LAST_BOOT_TIME, nowBootTime);
	        
	        // A boot time more than 10 seconds away from the stored one means the device
	        // restarted. The per-uid counter starts again from zero after a restart, so the
	        // baseline is reset with it.
	        if (Math.abs(spBootTime - nowBootTime) > 10000) {
	        	lastUidRxBytes = 0;
	        }
	        
	        long totalwf = sp.getLong(KEY_STAT_WIFI_BYTES, 0);
	        long totalMf = sp.getLong(KEY_STAT_MOBILE_BYTES, 0);
	        
	        int lastNetworkType = sp.getInt(KEY_LAST_NETWORK_TYPE, -1);

	        long rxBytes = TrafficStats.getUidRxBytes(uid);
	        
	        // Traffic since the last call is credited to the type recorded at that call, because
	        // it arrived while that network was active. E.g. a baseline of 5000, now 8000, and
	        // last type wifi adds 3000 to the wifi total. With no recorded type (-1), the
	        // difference is dropped.
	        long diff = rxBytes - lastUidRxBytes;
	        
	        if (lastNetworkType == ConnectivityManager.TYPE_WIFI) {
	        	totalwf += diff;
	        } else if (lastNetworkType == ConnectivityManager.TYPE_MOBILE
	        		|| lastNetworkType == ConnectivityManager.TYPE_WIMAX
	        		|| lastNetworkType == ConnectivityManager.TYPE_MOBILE_DUN
	        		|| lastNetworkType == ConnectivityManager.TYPE_MOBILE_HIPRI
	        		|| lastNetworkType == ConnectivityManager.TYPE_MOBILE_MMS
	        		|| lastNetworkType == ConnectivityManager.TYPE_MOBILE_SUPL) {
	        	totalMf += diff;
	        }
	        
	        Editor spe = sp.edit();
	        if (!sp.contains(KEY_LAST_CLEAN)) {
	        	// On first use the reset time is set to the approximate boot moment, so stats read
	        	// as counting from boot.
	        	spe.putLong(KEY_LAST_CLEAN, System.currentTimeMillis() - SystemClock.uptimeMillis());
	        }
	        // The current type is saved so that the next call can credit the coming traffic to it.
	        spe.putInt(KEY_LAST_NETWORK_TYPE, networkInfo == null ? -1 : networkInfo.getType());
	        spe.putLong(KEY_LAST_UID_RX_BYTES, rxBytes);
	        spe.putLong(KEY_LAST_BOOT_TIME, nowBootTime);
	        spe.putLong(KEY_STAT_MOBILE_BYTES, totalMf);
	        spe.putLong(KEY_STAT_WIFI_BYTES, totalwf);
	        spe.commit();
        
    	}
    }
    
}
