package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/**
 * Stand-in for the radio SDK's AlbumList: one page of albums of a category.
 */
public class AlbumList {
    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }
}
