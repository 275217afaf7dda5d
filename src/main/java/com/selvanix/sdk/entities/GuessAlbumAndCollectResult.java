/*
 * Pairs a type string with the album it describes; being Serializable, it can be put into a Bundle
 * or Intent.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/**
 * An item of recommend.albums-and-collects: an album or a collect.
 */
public class GuessAlbumAndCollectResult implements Serializable {
    private String type;
    private OnlineAlbum album;
    private OnlineCollect collect;

    public String getType() {
        return type;
    }

    public OnlineAlbum getAlbum() {
        return album;
    }
}
