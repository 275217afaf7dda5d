package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the radio SDK's TrackList: one page of an album's tracks.
 */
public class TrackList {
    @SerializedName("album_title")
    private String albumTitle;
    private List<Track> tracks;

    public String getAlbumTitle() {
        return albumTitle;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
