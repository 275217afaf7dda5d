/*
 * Read-only holder of a tag and its count; being Serializable, it can be put into a Bundle.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/**
 * A tag of tag.tags.
 */
public class OnlineTag implements Serializable {
    private String tag;
    private int count;

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }
}
