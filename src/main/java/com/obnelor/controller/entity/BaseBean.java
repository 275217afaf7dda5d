/*
 * Holds a user reply's int code, its message text and the user in data, read through getters only.
 */
package com.obnelor.controller.entity;

/**
 * Reply of /user/login, /user/info, /user/register and /user/updatePassword: code 1 = success.
 */
public class BaseBean {
    private int code;
    private String msg;
    private UerBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public UerBean getData() { return data; }
}
