/*
 * The outer class has no members; only ListBean, one song, holds data. All its fields are
 * read-only text, the ids included. listen_file and h5_url are separate values kept beside the
 * song's title, artist and album_logo.
 */
package com.obnelor.controller.entity;

/**
 * A vendor song sheet; XiMaLaYaHelper turns its songs into playlist items.
 */
public class MusicSheet {

    /** One song of the sheet. */
    public static class ListBean {
        private String song_id;
        private String artist_id;
        private String title;
        private String artist;
        private String album_logo;
        private String listen_file;
        private String h5_url;

        public String getSong_id() {
            return song_id;
        }

        public String getArtist_id() {
            return artist_id;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getAlbum_logo() {
            return album_logo;
        }

        public String getListen_file() {
            return listen_file;
        }

        public String getH5_url() {
            return h5_url;
        }
    }
}
