/*
 * One page of songs from either the liked list or the played list, both read into the same shape.
 * getItems gives the page. Each ItemsBean is Serializable, so a single song can go into a Bundle,
 * and it keeps song_id as text. Each song carries two pictures, album_logo and artist_logo, beside
 * its title, album name and artist name.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The vendor server's page of a user's liked songs (http_music_getlike) or played songs
 * (http_music_gethistory).
 */
public class MusicLikeBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /** One song. */
    public static class ItemsBean implements Serializable {
        private String song_id;
        private String title;
        private String album_name;
        private String album_logo;
        private String artist_logo;
        private String artist_name;

        public String getSong_id() {
            return song_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAlbum_name() {
            return album_name;
        }

        public String getAlbum_logo() {
            return album_logo;
        }

        public String getArtist_logo() {
            return artist_logo;
        }

        public String getArtist_name() {
            return artist_name;
        }
    }
}
