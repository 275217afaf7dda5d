/*
 * Read-only holder of a category's long id and display name; being Serializable, it can be put
 * into a Bundle.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/**
 * A category of radio.categories; its id feeds radio.list.
 */
public class RadioCategoryNew implements Serializable {
    private long categoryId;
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
