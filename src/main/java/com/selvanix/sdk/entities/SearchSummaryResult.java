/*
 * Search summary covering four result kinds (albums, artists, collects and songs), each held as a
 * list plus a separate total. Each setter writes only its own field, so nothing keeps a count in
 * step with its list's size.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;
import java.util.List;

public class SearchSummaryResult implements Serializable {

    private int albumCount;

    private List<OnlineAlbum> albums;

    private int artistCount;

    private List<OnlineArtist> artists;

    private int collectCount;

    private List<OnlineCollect> collects;

    private int songCount;

    private List<OnlineSong> songs;

    public List<OnlineAlbum> getAlbums() {
        return albums;
    }

    /**
     * The accessor names use the plural form while the field is albumCount; the other three counts
     * follow the same pattern.
     */
    public int getAlbumsCount() {
        return albumCount;
    }

    public List<OnlineArtist> getArtists() {
        return artists;
    }

    public int getArtistsCount() {
        return artistCount;
    }

    public List<OnlineCollect> getCollects() {
        return collects;
    }

    public int getCollectsCount() {
        return collectCount;
    }

    public List<OnlineSong> getSongs() {
        return songs;
    }

    public int getSongsCount() {
        return songCount;
    }

    public void setAlbums(List<OnlineAlbum> albums) {
        this.albums = albums;
    }

    public void setAlbumsCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setArtists(List<OnlineArtist> artists) {
        this.artists = artists;
    }

    public void setArtistsCount(int artistCount) {
        this.artistCount = artistCount;
    }

    public void setCollects(List<OnlineCollect> collects) {
        this.collects = collects;
    }

    public void setCollectsCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setSongs(List<OnlineSong> songs) {
        this.songs = songs;
    }

    public void setSongsCount(int songCount) {
        this.songCount = songCount;
    }
}
