/*
 * Turns vendor URLs into Gson-parsed beans by running a synchronous OkHttp GET on the caller's
 * thread, so callers must keep it off the main thread; every failure surfaces as an exception
 * rather than a null bean.
 */
package com.obnelor.controller.utils;

import com.google.gson.Gson;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.SoundSelfBean;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Blocking calls to the vendor server's sound packages (lists, delete, favourite).
 */
public class SoundMaster {

    /** A page of packages; the url carries page and, for the own list, user_id. */
    public static SoundSelfBean getSoundSelf(String url) throws IOException {
        // A body that is not JSON for SoundSelfBean makes Gson throw its own unchecked exception,
        // not an IOException.
        return new Gson().fromJson(get(url), SoundSelfBean.class);
    }

    /** Delete or favourite a package: {code, msg}. */
    public static GeRenXiuGaiBean addselSound(String url) throws IOException {
        return new Gson().fromJson(get(url), GeRenXiuGaiBean.class);
    }

    private static String get(String url) throws IOException {
        // A fresh OkHttpClient per call, so no connection pool is shared between calls.
        Response response = new OkHttpClient().newCall(new Request.Builder().get().url(url).build()).execute();
        // Any non-2xx status becomes an IOException naming the code and url, so an error page is
        // never handed to Gson.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }
}
