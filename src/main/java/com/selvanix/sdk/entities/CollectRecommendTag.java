/*
 * Read-only holder of a tag's value and title; being Serializable, it can be put into a Bundle or
 * Intent.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/**
 * A tag of a CollectRecommendTagCategory.
 */
public class CollectRecommendTag implements Serializable {
    private String tag;
    private String title;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
