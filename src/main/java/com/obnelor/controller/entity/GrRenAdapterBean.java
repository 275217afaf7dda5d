/*
 * An immutable row whose two texts are fixed in the constructor. count is a String, so callers
 * format any number before building the row.
 */
package com.obnelor.controller.entity;

/**
 * One row of the profile page: its title and the value shown beside it.
 */
public class GrRenAdapterBean {
    private String title;
    private String count;

    public GrRenAdapterBean(String title, String count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() { return title; }
    public String getCount() { return count; }
}
