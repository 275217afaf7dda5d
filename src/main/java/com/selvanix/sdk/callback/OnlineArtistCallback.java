/*
 * Hands one online artist back to the caller when an asynchronous request completes.
 */
package com.selvanix.sdk.callback;

import com.selvanix.sdk.entities.OnlineArtist;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface OnlineArtistCallback {
    void onResponse(int status, OnlineArtist result);
}
