/*
 * A read-only pair of a numeric code and a message text, with no data part.
 */
package com.obnelor.controller.entity;

/**
 * The vendor server's plain reply {"code", "msg"} to an edit, upload, delete or history/like change.
 */
public class GeRenXiuGaiBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
