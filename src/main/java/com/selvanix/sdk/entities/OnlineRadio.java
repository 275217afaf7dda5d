/*
 * Serializable bean for a radio entry: id, name, logo, description, category type and play count,
 * each with a plain getter and setter. No serialVersionUID is declared, so Java derives one from
 * the class shape, and changes to the fields can break reading copies serialized earlier.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

public class OnlineRadio implements Serializable {
    private String categoryType;
    private int playCount;
    private String desc;
    private String radioLogo;
    private String radioName;
    /**
     * The radio id is an int here, unlike the long ids of songs and albums.
     */
    private int radioId;

    public String getCategoryType() {
        return categoryType;
    }

    public String getDesc() {
        return desc;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getRadioId() {
        return radioId;
    }

    public String getRadioLogo() {
        return radioLogo;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public void setRadioLogo(String radioLogo) {
        this.radioLogo = radioLogo;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }
}
