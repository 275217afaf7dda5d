package com.ximalaya.ting.android.opensdk.model.tag;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the radio SDK's Tag model: a tag of a category's albums.
 */
public class Tag {
    @SerializedName("tag_name")
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
