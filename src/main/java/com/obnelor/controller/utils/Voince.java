/*
 * Turns volume key presses into repeated remote volume commands. Holding a volume key sends a
 * down-gesture message at once and again every 300 ms until the key is released, and the release
 * sends an up-gesture message. Both handlers are synchronized on the instance, and they share that
 * lock with the repeat timer.
 */
package com.obnelor.controller.utils;

import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public abstract  class Voince {
    TimerTask task;
    Timer timer;
    String currentAcion_voice = "10";
    String gesture_down = "down";
    String mode_down = "down";
    String mode_up = "up";
    String gesture_up = "up";

    public synchronized boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // 按住期间每300毫秒重复发送一次
        if (null==timer){
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Locking and rechecking the field means a tick that runs after onKeyUp has
                    // cleared the timer sends nothing.
                    synchronized (Voince.this) {
                        if (null != timer) {
                            onKeyDown(keyCode, event);
                        }
                    }
                }
            }, 300, 300);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                JSON_put.sendParam(currentAcion_voice, gesture_down, mode_down);//降低
                BLog.e("v", "v-");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                JSON_put.sendParam(currentAcion_voice, gesture_down, mode_up);//升高
                BLog.e("v", "v+");
                return true;
            default:
                // The timer is still started for other keys; its repeats then only return false.
                return false;
        }
    }

    public synchronized boolean onKeyUp(int keyCode, KeyEvent event) {
        // Cancelling before sending makes the up message the last one for this press.
        if (null!=timer){
            timer.cancel();
            timer=null;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                JSON_put.sendParam(currentAcion_voice, gesture_up, mode_down);//降低
                BLog.e("v", "v-d");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                JSON_put.sendParam(currentAcion_voice, gesture_up, mode_up);//升高
                BLog.e("v", "v+d");
                return true;
            default:
                return false;
        }
    }
}
