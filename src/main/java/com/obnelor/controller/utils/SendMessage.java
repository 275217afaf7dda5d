/*
 * Asks the server to text a verification code with a blocking form POST and maps the JSON reply to
 * UserMes.
 */
package com.obnelor.controller.utils;

import com.google.gson.Gson;
import com.obnelor.controller.entity.UserMes;
import com.obnelor.controller.internet.NetURL;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 发送短信验证码
 */
public class SendMessage {

    /**
     * Asks the server to text a code to phone; type is "register" or "reset" (null sends none).
     * Blocks, so it runs off the main thread; null on a non-2xx status.
     */
    public static UserMes getSMS(String phone, String type) throws IOException {
        // The type field is left out of the form entirely when type is null.
        FormEncodingBuilder builder = new FormEncodingBuilder().add("phone", phone);
        if (type != null) {
            builder.add("type", type);
        }
        Request request = new Request.Builder().url(NetURL.SENDMES).post(builder.build()).build();
        // A new client each call; a network failure throws IOException rather than returning null.
        Response response = new OkHttpClient().newCall(request).execute();
        if (response.isSuccessful()) {
            return new Gson().fromJson(response.body().string(), UserMes.class);
        }
        return null;
    }
}
