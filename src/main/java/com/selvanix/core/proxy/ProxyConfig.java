/*
 * Process-wide proxy settings held in static fields, which ProxyManager saves to preferences,
 * restores and turns into a java.net.Proxy; nothing here checks the host or ports.
 */
package com.selvanix.core.proxy;

import android.content.Context;

/**
 * 代理服务配置
 */
public class ProxyConfig {
    /**
     * 代理服务host
     */
    public static String hostDomain = "";
    public static int hostPort = 8080;

    public static int tcpPort = 8143;

    /**
     * 代理服务appKey与appSecret
     */
    public static String appKey = "";
    public static String appSecret = "";

    /**
     * Each constant carries a display label returned by getName, which differs from the enum's own
     * name().
     */
    public static enum OperatorType {
        CMCC("移动"), CUCC("联通"), CTCC("电信"), OTHER("其他");
        private String label = "";

        private OperatorType(String label) {
            this.label = label;
        }

        public String getName() {
            return label;
        }

    }

    public static OperatorType operatorType = OperatorType.OTHER;
    /**
     * Starts false and can only be changed through setIsProxyOpened.
     */
    private static boolean proxyOpened = false;


    static public boolean isIsProxyOpened() {
        return proxyOpened;
    }

    static public void setIsProxyOpened(boolean isProxyOpened) {
        ProxyConfig.proxyOpened = isProxyOpened;
    }

    /**
     * Returns false for every context; the network-aware check is ProxyManager.needProxy.
     */
    public boolean needProxy(final Context context) {
        return false;
    }
}
