package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the radio SDK's Album model: the members the app reads, parsed from the radio data
 * service's JSON.
 */
public class Album {
    private long id;
    @SerializedName("album_title")
    private String albumTitle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    private Announcer announcer;
    @SerializedName("last_uptrack")
    private LastUpTrack lastUptrack;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public LastUpTrack getLastUptrack() {
        return lastUptrack;
    }
}
