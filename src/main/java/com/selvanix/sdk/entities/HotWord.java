/*
 * Hot search term: the JSON key word fills query, and change defaults to 0.
 */
package com.selvanix.sdk.entities;

import com.google.gson.annotations.SerializedName;

public class HotWord {
    public int change = 0;

    @SerializedName("word")
    public String query = "";
}
