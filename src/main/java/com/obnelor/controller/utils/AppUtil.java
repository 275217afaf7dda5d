/*
 * Fetches a hot or top app list from a full URL with a blocking OkHttp GET and maps its JSON body
 * to AppHot with Gson. The class also holds the two EQ band key tables as shared static arrays.
 */
package com.obnelor.controller.utils;

import com.obnelor.controller.entity.AppHot;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * App lists of the vendor server (hot and top apps).
 */
public class AppUtil {
    /** EQ band keys (Hz) of the full-range channels, as the box's tuning replies name them. */
    public static String[] str = {"125", "250", "500", "700", "1000", "1400", "2000", "4000", "8000", "16000"};
    /** EQ band keys (Hz) of the subwoofer channel. */
    public static String[] str_super_bass = {"31", "40", "50", "63", "80", "100", "125", "160"};

    /**
     * Blocking GET of a hot or top app list; null when the server does not answer 2xx.
     */
    public static AppHot getApp_Hot(String url) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        // execute() runs on the calling thread, so callers must be off the main thread; a network
        // failure throws IOException, while an HTTP error status returns null.
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String data = response.body().string();
            // Gson fills AppHot's fields by matching JSON names.
            return new Gson().fromJson(data, AppHot.class);
        }
        return null;
    }
}
