/*
 * Holds one API reply as a status string, a message, an integer state and a Gson JSON payload,
 * where success means the status is exactly "ok". The static factories build failure replies, and
 * failIfNull turns a reply with no usable payload into a failure, so callers can check isSuccess
 * before reading data.
 */
package com.selvanix.core.api;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * api响应封装
 */
public class ApiResponse implements Serializable {

    private static final long serialVersionUID = 7244092548780513597L;
    public static final int ERROR_REFRESH_TOKEN_EXPIRE = 12004;
    public static final int ERROR_USER_CHANGE_PASSWORD = 12002;
    public static final int ERROR_TOKEN_NEED_FRESH = 12006;

    private String status;
    private String message;
    private int state;
    private JsonElement data;

    /**
     * Sets status to "failed" and copies the exception's message; state stays 0 and data stays
     * null.
     */
    public static ApiResponse getFailedResponse(Exception e) {
        ApiResponse resp = new ApiResponse();
        resp.status = "failed";
        resp.message = e.getMessage();
        return resp;
    }

    public static ApiResponse getFailedResponse(String msg) {
        ApiResponse resp = new ApiResponse();
        resp.status = "failed";
        resp.message = msg;
        return resp;
    }

    /**
     * A payload that is Java null or JSON null overwrites status and message but leaves state as
     * it was; any other payload leaves the reply unchanged.
     */
    public void failIfNull() {
        if (data == null || data.isJsonNull()) {
            status = "failed";
            message = "response is null";
        }
    }

    public JsonElement getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The comparison is case-sensitive and null-safe, so a null status or "failed" both give
     * false.
     */
    public boolean isSuccess() {
        return "ok".equals(status);
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
