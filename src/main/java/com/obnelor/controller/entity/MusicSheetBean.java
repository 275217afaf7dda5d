/*
 * A song sheet reply: getSheet gives the sheet's own title, picture and description, and getList
 * gives its songs. The outer class and both nested classes are Serializable, so a whole sheet with
 * its songs can be passed between screens in one piece. A field of a non-Serializable type added
 * to any of them would make that passing fail at run time.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of http_mosicsheet: a vendor song sheet (title, picture, description) and its songs.
 */
public class MusicSheetBean implements Serializable {
    private SheetBean sheet;
    private List<ListBean> list;

    public SheetBean getSheet() {
        return sheet;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class SheetBean implements Serializable {
        private String title;
        private String img;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDescription() {
            return description;
        }
    }

    /** One song of the sheet; an empty listen_file is looked up by song_id when played. */
    public static class ListBean implements Serializable {
        private String song_id;
        private String title;
        private String listen_file;
        private String album;
        /**
         * artist_logo is the only picture per song; the sheet's own picture is SheetBean.img.
         */
        private String artist_logo;
        private String artist;

        public String getSong_id() {
            return song_id;
        }

        public String getTitle() {
            return title;
        }

        public String getListen_file() {
            return listen_file;
        }

        public String getAlbum() {
            return album;
        }

        public String getArtist_logo() {
            return artist_logo;
        }

        public String getArtist() {
            return artist;
        }
    }
}
