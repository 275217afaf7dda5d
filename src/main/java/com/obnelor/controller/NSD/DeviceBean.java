/*
 * Plain holder with no checks; both fields stay null until set, and nothing here validates the
 * address.
 */
package com.obnelor.controller.NSD;

/**
 * A box found by DeviceSearcher: the name from its reply and the address it replied from.
 */
public class DeviceBean {
    private String name;
    private String ip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
