/*
 * Sends the register or reset-password form with a blocking OkHttp POST and returns the raw reply
 * text.
 */
package com.obnelor.controller.utils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 注册、重置密码
 */
public class LoginUtil {

    /**
     * Posts phone, the password under pwdKey ("password" to register, "newpwd" to reset) and the
     * SMS code. Blocks; returns the reply's text, or null on a non-2xx status.
     */
    public static String post_ZhuCe(String url, String phone, String pwdKey, String pwd, String code) throws IOException {
        // Form-URL-encoded body; pwdKey lets one method serve both forms with different password
        // field names.
        RequestBody formBody = new FormEncodingBuilder()
                .add("phone", phone)
                .add(pwdKey, pwd)
                .add("code", code)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        // A new client each call; network failure throws IOException, and the body is read whole
        // into a String.
        Response response = new OkHttpClient().newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        return null;
    }
}
