/*
 * Holds an album's tracks two levels deep: getDisks gives the disks, and each disk's getMusics
 * gives its MusicsBean tracks.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * A HiFi album with its disks and their tracks: content/album/detail.
 */
public class Album {
    private List<DisksBean> disks;

    public List<DisksBean> getDisks() {
        return disks;
    }

    public static class DisksBean {
        private List<MusicsBean> musics;

        public List<MusicsBean> getMusics() {
            return musics;
        }
    }
}
