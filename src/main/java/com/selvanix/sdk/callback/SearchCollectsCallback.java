/*
 * Hands a collect search back to the caller as one pair: the query info first, the matching
 * collects second.
 */
package com.selvanix.sdk.callback;

import android.util.Pair;

import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface SearchCollectsCallback {
    void onResponse(int status, Pair<QueryInfo, List<OnlineCollect>> result);
}
