/*
 * Describes a discovered box by service name, port and resolved address, plus a boolean flag whose
 * meaning is left to callers. Every field can be changed through its setter.
 */
package com.obnelor.controller.entity;

import java.net.InetAddress;

/**
 * A box found by DNS-SD (NSDService).
 */
public class WifiBean {
    private boolean flag;
    private String wifi_name;
    /**
     * The port is kept as text, so it must be parsed before it can be used as a number.
     */
    private String wifi_port;
    private InetAddress wifi_in;

    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public String getWifi_name() { return wifi_name; }
    public void setWifi_name(String wifi_name) { this.wifi_name = wifi_name; }
    public String getWifi_port() { return wifi_port; }
    public void setWifi_port(String wifi_port) { this.wifi_port = wifi_port; }
    public InetAddress getWifi_in() { return wifi_in; }
    public void setWifi_in(InetAddress wifi_in) { this.wifi_in = wifi_in; }
}
