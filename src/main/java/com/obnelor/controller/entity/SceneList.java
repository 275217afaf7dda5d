/*
 * A read-only and Serializable entry, so one entry can be passed to another screen whole. id and
 * type are ints and are used together, while title and logo serve only for display.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * A genre (tag.genre-list) or a scene radio (radio.scene): its title and picture, and the radio
 * type and id that radio.detail-by-type-id plays it by (HeaderListMusic4_activity).
 */
public class SceneList implements Serializable {
    private int id;
    private int type;
    private String title;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
