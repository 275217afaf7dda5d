package com.obnelor.controller.entity;

import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.selvanix.sdk.XiamiSDK;
import com.obnelor.controller.utils.AppUtil;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Application: state shared by every screen (the box's socket, the logged-in user, the main and
 * current host activities, what the player is doing) and the set-up of the libraries.
 */
public class MyApp extends Application {
    private static MyApp instance;
    /** The one TCP connection to the box; null when not connected. */
    private static Socket mSocket;
    /** Reads mSocket's lines; one per connection, so a line that came in with an earlier one waits for the next read. */
    private static BufferedReader mReader;
    private static UerBean uerBean;
    private static MainActivity mainActivity;
    /** The ContentActivity in front, recorded by ContentActivity itself. */
    public static ContentActivity mActivity;
    /** What ControlFragment shows when opened with no arguments: the list and index now playing. */
    private static Bundle music_bundle;
    /** 0 stopped, 1 playing, 2 paused. */
    private static int playMuiscState;
    private static String playMusicImageUrl;
    private static String imageMoveUrl;
    /** The last cast command, built while not connected. */
    private static JSONObject curMusicTuiSong;
    private static List<WifiBean> findWifi;
    /** Bounds (left, top, right, bottom) of the floating ball. */
    public static int[] showWindow = new int[4];
    /** The sound package being edited: band key -> dB text, one map per channel (see initData). */
    public static Map<String, String> CH_SR = new HashMap<>(), CH_L = new HashMap<>(), CH_R = new HashMap<>(),
            CH_C = new HashMap<>(), CH_SL = new HashMap<>(), CH_LFE = new HashMap<>();
    /** The HiFi service's user, set when the HiFi screen logs in. */
    public HiFiUser user;
    /** The online-music SDK the music screens share. */
    public XiamiSDK mXiamiSDK;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CommonRequest.getInstanse().init(this, "YOUR_RADIO_APP_SECRET");
        mXiamiSDK = new XiamiSDK(this, "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
    }

    public static MyApp getContext() {
        return instance;
    }

    public static Socket getmSocket() {
        return mSocket;
    }

    public static synchronized void setmSocket(Socket socket) {
        mSocket = socket;
        mReader = null;
    }

    public static synchronized BufferedReader getmReader() throws IOException {
        if (mReader == null) {
            mReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
        }
        return mReader;
    }

    public static UerBean getUerBean() {
        return uerBean;
    }

    public static void setUerBean(UerBean bean) {
        uerBean = bean;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static ContentActivity getmActivity() {
        return mActivity;
    }

    public static Bundle getMusic_bundle() {
        return music_bundle;
    }

    public static void setMusic_bundle(Bundle bundle) {
        music_bundle = bundle;
    }

    public static int getPlayMuiscState() {
        return playMuiscState;
    }

    public static void setPlayMuiscState(int state) {
        playMuiscState = state;
    }

    public static String getPlayMusicImageUrl() {
        return playMusicImageUrl;
    }

    public static void setPlayMusicImageUrl(String url) {
        playMusicImageUrl = url;
    }

    public static void setImageMoveUrl(String url) {
        imageMoveUrl = url;
    }

    public static JSONObject getCurMuiscTuiSong() {
        return curMusicTuiSong;
    }

    public static void setcurMusicTuiSong(JSONObject object) {
        curMusicTuiSong = object;
    }

    public static void setFindWifi(List<WifiBean> list) {
        findWifi = list;
    }

    /** Resets the package being edited: every band key of every channel at "0" dB. */
    public static void initData() {
        for (Map<String, String> channel : new Map[]{CH_SR, CH_L, CH_R, CH_C, CH_SL}) {
            for (String key : AppUtil.str) {
                channel.put(key, "0");
            }
        }
        for (String key : AppUtil.str_super_bass) {
            CH_LFE.put(key, "0");
        }
    }
}
