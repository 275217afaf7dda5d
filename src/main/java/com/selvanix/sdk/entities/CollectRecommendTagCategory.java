/*
 * Plain holder for a titled category of CollectRecommendTag items with a logo; each field has a
 * getter and setter, and the items list is stored and returned as given, not copied.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class CollectRecommendTagCategory {
    private String title;
    private String logo;
    private List<CollectRecommendTag> items;

    public List<CollectRecommendTag> getItems() {
        return items;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<CollectRecommendTag> items) {
        this.items = items;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
