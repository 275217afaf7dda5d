/*
 * Thin wrapper over one private SharedPreferences file shared by every instance; getters fall back
 * to "", 0 or false, so a missing key reads the same as one saved with that value.
 */
package com.obnelor.controller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnelor.controller.entity.MyApp;

/**
 * The app's settings file (device address and state, switches, first-run guides).
 */
public class SharePreferenceUtil {
    private SharedPreferences sp;

    public SharePreferenceUtil() {
        // Needs MyApp's context to exist when constructed.
        sp = MyApp.getContext().getSharedPreferences("obnelor", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
