/*
 * Plain holder for a titled set of online songs with an icon; each setter replaces its field as
 * given, and the songs list is stored and returned by reference.
 */
package com.selvanix.sdk.entities;

import java.util.List;

public class SceneSongs {

    private String icon;

    private List<OnlineSong> songs;

    private String title;

    public String getIcon() {
        return icon;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSongs(List<OnlineSong> songs) {
        this.songs = songs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
