/*
 * Hands a plain string back when an asynchronous request completes.
 */
package com.selvanix.sdk.callback;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface StringCallback {
    void onResponse(int status, String result);
}
