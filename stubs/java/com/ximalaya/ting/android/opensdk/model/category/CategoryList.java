package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

/**
 * Stand-in for the radio SDK's CategoryList.
 */
public class CategoryList {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
