/*
 * Holds a simple reply's status code and message, both settable; code is 0 until something sets
 * it.
 */
package com.obnelor.controller.entity;

/**
 * Reply of /sms/send and /user/edit: code 1 = success, msg to show.
 */
public class UserMes {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
