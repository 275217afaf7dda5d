/*
 * A started-only service running one background thread that, as long as MyApp holds a socket,
 * builds the heartbeat JSON and hands it to JSON_put.putParseHeart, then sleeps. The socket is
 * re-read from MyApp on every loop, so the loop ends once it is cleared, and the service then
 * stops itself.
 */
package com.obnelor.controller.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.obnelor.controller.entity.MyApp;

import org.json.JSONObject;

import java.net.Socket;

/**
 * 心跳服务: while MyApp holds a socket, sends the device info line (curMode 9, curAction 1) through
 * JSON_put.putParseHeart every two seconds; when a write fails the box is gone, and the socket is
 * closed and dropped from MyApp.
 */
public class HeartService extends Service {
    static final long INTERVAL = 2000;
    private Thread heart;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated startService calls reuse a running heart thread instead of starting another.
        if (heart == null || !heart.isAlive()) {
            heart = new Thread() {
                @Override
                public void run() {
                    beat();
                }
            };
            heart.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    void beat() {
        Socket socket;
        // An error skips the sleep, so the loop re-checks MyApp at once; it goes on only if
        // another socket has been set.
        while ((socket = MyApp.getmSocket()) != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("curMode", "9");
                jsonObject.put("curAction", "1");
                jsonObject.put("device_name", Build.MODEL);
                jsonObject.put("device_type", "Android");
                JSON_put.putParseHeart(jsonObject);
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt ends the thread without calling stopSelf.
                return;
            } catch (Exception e) {
                BLog.e("heart", "connection lost: " + e);
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
                // Only clears MyApp when it still holds the failed socket, so a newer connection
                // set meanwhile is kept.
                if (MyApp.getmSocket() == socket) {
                    MyApp.setmSocket(null);
                }
            }
        }
        stopSelf();
    }
}
