/*
 * Gates actions behind a login, opening the login page when needed, and fetches the sound packages
 * list with a blocking GET parsed by Gson.
 */
package com.obnelor.controller.utils;

import com.google.gson.Gson;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SoundSelf;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The logged-in user's data for the music home.
 */
public class PersonalData {
    /** True with a logged-in user; otherwise opens the login page. */
    public static boolean checkLogin(MainActivity activity) {
        // Login is judged only by whether MyApp holds a user bean; on false the caller should stop
        // what it was doing.
        if (MyApp.getUerBean() != null) {
            return true;
        }
        activity.goSubPage(LoginFragment.class, null);
        return false;
    }

    /** GETs the sound packages list at url; null when the server does not answer 2xx. */
    public static SoundSelf getSoundSelf(String url) throws IOException {
        // Runs on the calling thread; a network failure throws IOException, while an error status
        // returns null.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
        if (!response.isSuccessful()) {
            return null;
        }
        return new Gson().fromJson(response.body().string(), SoundSelf.class);
    }
}
