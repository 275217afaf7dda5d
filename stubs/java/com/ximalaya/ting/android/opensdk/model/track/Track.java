package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * Stand-in for the radio SDK's Track model: the members the app reads, parsed from the radio data
 * service's JSON (sizes in bytes, duration in seconds).
 */
public class Track {
    @SerializedName("id")
    private long dataId;
    @SerializedName("track_title")
    private String trackTitle;
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("download_size")
    private long downloadSize;
    @SerializedName("play_size_32")
    private long playSize32;
    @SerializedName("play_size_64")
    private long playSize64;
    private int duration;
    @SerializedName("subordinated_album")
    private SubordinatedAlbum album;

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getPlaySize32() {
        return playSize32;
    }

    public long getPlaySize64() {
        return playSize64;
    }

    public int getDuration() {
        return duration;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }
}
