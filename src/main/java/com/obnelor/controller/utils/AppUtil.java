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

    /**
     * Blocking GET of a hot or top app list; null when the server does not answer 2xx.
     */
    public static AppHot getApp_Hot(String url) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String data = response.body().string();
            return new Gson().fromJson(data, AppHot.class);
        }
        return null;
    }
}
