/*
 * Moves the static ProxyConfig settings to and from the app's default SharedPreferences and builds
 * an HTTP Proxy from them. saveProxyInfo writes all five keys, loadProxyInfo copies them back only
 * when the stored open flag is true, and clearProxyInfo removes them. getProxy returns null until
 * updateProxy has run with a non-empty host, and the built Proxy lives in a static field shared by
 * every instance.
 */
package com.selvanix.core.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selvanix.core.util.Base64Util;
import com.selvanix.core.util.NetworkUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 代理服务配置管理
 */
public class ProxyManager {

    public final static String KEY_PROXY_OPEN = "key_proxy_opened";
    public final static String KEY_PROXY_HOST = "key_proxy_host";
    public final static String KEY_PROXY_PORT = "key_proxy_port";
    public final static String KEY_PROXY_APPKEY = "key_proxy_app_key";
    public final static String KEY_PROXY_APPSECRET = "key_proxy_app_secret";

    private static ProxyManager instance;

    /**
     * Lazy singleton without synchronization; the public constructor still allows other instances,
     * but all of them share the static proxy and the ProxyConfig state.
     */
    public static ProxyManager getInstance() {
        if (instance == null) {
            instance = new ProxyManager();
        }
        return instance;
    }

    /**
     * 保存代理服务配置
     */
    public void saveProxyInfo(final Context context) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(KEY_PROXY_OPEN, ProxyConfig.isIsProxyOpened());
        editor.putString(KEY_PROXY_HOST, ProxyConfig.hostDomain);
        editor.putInt(KEY_PROXY_PORT, ProxyConfig.hostPort);
        // Key and secret go through Base64Util with flags 0 after getBytes in the platform default
        // charset; loadProxyInfo reverses this with decode and new String using the same flags.
        editor.putString(KEY_PROXY_APPKEY, Base64Util.encodeToString(ProxyConfig.appKey.getBytes(), 0));
        editor.putString(KEY_PROXY_APPSECRET, Base64Util.encodeToString(ProxyConfig.appSecret.getBytes(), 0));
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * 删除代理服务配置
     */
    public void clearProxyInfo(final Context context) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setting.edit();
        editor.remove(KEY_PROXY_OPEN);
        editor.remove(KEY_PROXY_HOST);
        editor.remove(KEY_PROXY_PORT);
        editor.remove(KEY_PROXY_APPKEY);
        editor.remove(KEY_PROXY_APPSECRET);
        editor.commit();
    }

    /**
     * 读取代理服务配置，仅在代理已开启时加载
     */
    public boolean loadProxyInfo(final Context context) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        // When the flag is missing or false, nothing is read, ProxyConfig keeps its current values
        // and false is returned; inside the branch the repeated read can only yield true.
        if (setting.getBoolean(KEY_PROXY_OPEN, false)) {
            ProxyConfig.setIsProxyOpened(setting.getBoolean(KEY_PROXY_OPEN, false));
            ProxyConfig.hostDomain = setting.getString(KEY_PROXY_HOST, "");
            // A missing port falls back to 0, not to the 8080 that ProxyConfig starts with.
            ProxyConfig.hostPort = setting.getInt(KEY_PROXY_PORT, 0);
            String appkey = setting.getString(KEY_PROXY_APPKEY, "");
            String appsecret = setting.getString(KEY_PROXY_APPSECRET, "");
            // An empty stored key or secret leaves the in-memory value in place rather than
            // clearing it.
            if (!TextUtils.isEmpty(appkey)) {
                ProxyConfig.appKey = new String(Base64Util.decode(appkey, 0));
            }
            if (!TextUtils.isEmpty(appsecret)) {
                ProxyConfig.appSecret = new String(Base64Util.decode(appsecret, 0));
            }
            return true;
        }
        return false;
    }

    private static Proxy proxy = null;

    public ProxyManager() {
    }

    public Proxy getProxy() {
        return proxy;
    }

    public boolean isProxyOpened() {
        return ProxyConfig.isIsProxyOpened();
    }

    public void updateProxy() {
        InetSocketAddress addr = null;
        // An empty host leaves the earlier proxy, or null, in place. The address is left
        // unresolved so no DNS lookup happens here, and createUnresolved throws
        // IllegalArgumentException for a port outside 0 to 65535.
        if (!TextUtils.isEmpty(ProxyConfig.hostDomain)) {
            addr = InetSocketAddress.createUnresolved(ProxyConfig.hostDomain, ProxyConfig.hostPort);
        }
        if (addr != null) {
            proxy = new Proxy(Proxy.Type.HTTP, addr);
        }
    }

    public boolean needProxy(Context context) {
        // True only when NetworkUtils reports connect state 2 and the open flag is set.
        return NetworkUtils.getConnectState(context) == 2 && ProxyConfig.isIsProxyOpened();
    }
}
