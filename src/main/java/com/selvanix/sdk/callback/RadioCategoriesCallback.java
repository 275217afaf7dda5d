/*
 * Hands the radio categories, typed with the music app's own model class, back when an
 * asynchronous request completes.
 */
package com.selvanix.sdk.callback;

import com.selvanix.music.model.RadioCategory;

import java.util.List;

/**
 * Result of an asynchronous XiamiSDK call: status 0 with the result, otherwise a failure status and null.
 */
public interface RadioCategoriesCallback {
    void onResponse(int status, List<RadioCategory> result);
}
