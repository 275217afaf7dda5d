/*
 * A mutable track record. Every field has a setter, so one object is built field by field before
 * it is passed on. Being Serializable is what lets a list of these go into a Bundle and reach the
 * player.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * One song or radio track of a play list, handed between screens and the player in a Bundle.
 * musicFrom: 1 online music, 2 radio, 3 HiFi.
 */
public class MusicInfo implements Serializable {
    /**
     * id is a long, while MusicLikeBean and MusicSheetBean keep song_id as text.
     */
    private long id;
    private String name;
    private String playUrl;
    private String albume;
    private String img;
    private String singer;
    private String lrcUrl;
    /**
     * Defaults to 0 until it is set, and 0 matches none of the three sources.
     */
    private int musicFrom;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
    public String getAlbume() { return albume; }
    public void setAlbume(String albume) { this.albume = albume; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getSinger() { return singer; }
    public void setSinger(String singer) { this.singer = singer; }
    public String getLrcUrl() { return lrcUrl; }
    public void setLrcUrl(String lrcUrl) { this.lrcUrl = lrcUrl; }
    public int getMusicFrom() { return musicFrom; }
    public void setMusicFrom(int musicFrom) { this.musicFrom = musicFrom; }
}
