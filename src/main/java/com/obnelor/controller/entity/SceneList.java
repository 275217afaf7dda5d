package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * A genre (tag.genre-list) or a scene radio (radio.scene): its title and picture.
 */
public class SceneList implements Serializable {
    private String title;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}
