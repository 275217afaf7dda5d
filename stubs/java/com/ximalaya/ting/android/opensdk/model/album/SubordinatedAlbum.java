package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stand-in for the radio SDK's SubordinatedAlbum: the album a track belongs to.
 */
public class SubordinatedAlbum implements Serializable {
    @SerializedName("album_title")
    private String albumTitle;

    public String getAlbumTitle() {
        return albumTitle;
    }
}
