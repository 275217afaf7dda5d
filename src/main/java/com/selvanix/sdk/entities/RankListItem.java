/*
 * Holds one ranking list as plain fields: logo images at two sizes, title, type, cycle type,
 * update date and its songs. Every value is kept exactly as given; updateDate stays a string,
 * nothing is parsed or checked, and the songs list is stored and returned by reference.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;
import java.util.List;

public class RankListItem implements Serializable {
    private String logo;

    private String logoMiddle;

    private String title;

    private String type;

    private String cycleType;

    private String updateDate;

    /**
     * These are OnlineSong objects, so their listen-file URLs are decrypted when read, not when
     * stored here.
     */
    private List<OnlineSong> songs;

    public String getCycleType() {
        return cycleType;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoMiddle() {
        return logoMiddle;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoMiddle(String logoMiddle) {
        this.logoMiddle = logoMiddle;
    }

    public void setSongs(List<OnlineSong> songs) {
        this.songs = songs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
