/*
 * One page of albums, held in album. num counts the albums that came on this page, not all the
 * albums of the menu. Each AlbumBean carries a numeric id, two names (cn_name and name), the
 * artist and the smallimg picture, all read-only.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * One page of a HiFi menu's albums: content/album/list; num is how many came.
 */
public class MoreAlbum {
    private int num;
    private List<AlbumBean> album;

    public int getNum() {
        return num;
    }

    public List<AlbumBean> getAlbum() {
        return album;
    }

    public static class AlbumBean {
        private long id;
        private String cn_name;
        private String name;
        private String artist;
        private String smallimg;

        public long getId() {
            return id;
        }

        public String getCn_name() {
            return cn_name;
        }

        public String getName() {
            return name;
        }

        public String getArtist() {
            return artist;
        }

        public String getSmallimg() {
            return smallimg;
        }
    }
}
