package com.selvanix.sdk.callback;

import java.util.HashMap;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface ArtistCountInfoCallback {
    void onResponse(int status, HashMap<String, Integer> result);
}
