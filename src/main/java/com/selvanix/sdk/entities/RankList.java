/*
 * Read-only holder of a group title and its ranking items; getItems returns the field itself, so
 * changes to that list show through.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One group of rank.list: its title and its rankings.
 */
public class RankList implements Serializable {
    private String title;
    private List<RankListItem> items;

    public String getTitle() {
        return title;
    }

    public List<RankListItem> getItems() {
        return items;
    }
}
