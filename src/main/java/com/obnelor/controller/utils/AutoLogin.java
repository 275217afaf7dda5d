/*
 * Restores the user's session and the gateway link. login reads a saved name and password from the
 * xiaoniao preferences and posts them as a form to the login URL on a background thread; when the
 * reply has code 1, its data is stored in MyApp as the current user. exceptionConnect reuses the
 * MyApp socket or, when the saved state is open, connects to the saved ip, and it then reports the
 * protocol version and starts HeartService.
 */
package com.obnelor.controller.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.obnelor.controller.entity.BaseBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Socket;

public class AutoLogin {

    Context mcontext;

    /**
     * 自动登录
     * @param context
     */
    public void login(Context context) {
        SharedPreferences spf = context.getSharedPreferences("xiaoniao",
                Context.MODE_PRIVATE); // 读取本地保存的帐号密码
        final String name = spf.getString("name", null);
        final String password = spf.getString("password", null);

        // Both values are needed; if either is missing or empty, no request is made and the
        // current user is left as it was.
        if (TextUtils.isEmpty(name) == false && TextUtils.isEmpty(password) == false) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String json = post_DengLuZhuCe(HttpUtil.http_login,
                                name, password);
                        if (json != null) {
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(json,
                                    BaseBean.class);
                            // Any other code, a null body from a failed status, or a parse error
                            // leaves MyApp's user unchanged; errors are only printed.
                            if (baseBean != null && baseBean.getCode() == 1) {
                                UerBean uerBean = baseBean.getData();
                                MyApp.setUerBean(uerBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 登录操作
     */
    public String post_DengLuZhuCe(String http_login, String name,
                                   String password) throws IOException {
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody fromBody = new FormEncodingBuilder().add("name", name).add("password",
                password).build();

        Request request = new Request.Builder().url(http_login).post(fromBody).build();
        Response response = httpClient.newCall(request).execute();
        // A non-2xx status gives null rather than an exception; network failures still throw
        // IOException to the caller.
        if (response.isSuccessful()) {
            return response.body().string();
        }
        return null;
    }

    /**
     * 异常挂掉重连
     */
    public void exceptionConnect() {
        if (MyApp.getmSocket() != null) {

            // An existing socket is taken as live, so only the heartbeat service is started and
            // there is no reconnect or version report.
            heartChck();
            return;
        }
        SharePreferenceUtil sp = new SharePreferenceUtil();
        final String ip = sp.getString("ip");
        String state = sp.getString("state");
        if (TextUtils.isEmpty(state) == false) {
            if ("open".equals(state)) {
                new Thread() {
                    @Override
                    public void run() {
                        Socket s;
                        try {
                            // A failed connect is only printed; nothing is retried and no
                            // heartbeat starts.
                            s = new Socket(ip, 17233);
                            // After this, a read on this socket waits at most one second before it
                            // fails with a timeout.
                            s.setSoTimeout(1000);
                            // Published before checkProtolVersion runs, because that method looks
                            // for a socket in MyApp and does nothing without one.
                            MyApp.setmSocket(s);
                            checkProtolVersion();
                            heartChck();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    void checkProtolVersion() {   //向服务器发送协议版本
        if (MyApp.getmSocket() != null) {
            new Thread() {
                @Override
                public void run() {
                    JSON_put.checkCurrentDeviceVersion(Build.MODEL, "Android");
                }

            }.start();
        }
    }

    /**
     * 心跳数据包开始发送
     */
    private void heartChck() {
        Context mcon = MyApp.getContext();
        mcon.startService(new Intent(mcon, HeartService.class));// 开启心跳服务
    }

}
