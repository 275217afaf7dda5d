/*
 * Hands a list of online collects back to the caller when an asynchronous request completes.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineCollect;

import java.util.List;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface OnlineCollectsCallback {
    void onResponse(int status, List<OnlineCollect> result);
}
