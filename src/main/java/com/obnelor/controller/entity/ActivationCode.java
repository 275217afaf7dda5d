/*
 * A plain key and value holder with getters and setters; one instance stands for one entry of the
 * reply's data object.
 */
package com.obnelor.controller.entity;

/**
 * One pair of the /vip/getVipByUid reply's "data" object (JSON_put.getActivationCode).
 */
public class ActivationCode {
    private String key;
    private String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
