package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the radio SDK's LastUpTrack: the newest track of an album.
 */
public class LastUpTrack {
    @SerializedName("track_title")
    private String trackTitle;

    public String getTrackTitle() {
        return trackTitle;
    }
}
