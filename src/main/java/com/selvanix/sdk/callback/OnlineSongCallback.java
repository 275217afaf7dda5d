/*
 * Hands one online song back to the caller when an asynchronous request completes.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineSong;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface OnlineSongCallback {
    void onResponse(int status, OnlineSong result);
}
