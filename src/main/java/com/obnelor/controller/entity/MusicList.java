/*
 * Holds a pack's tracks as MusicsBean, the same track type that Album's disks use.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * A HiFi pack (music list) with its tracks: content/pack/detail.
 */
public class MusicList {
    private List<MusicsBean> musicListItems;

    public List<MusicsBean> getMusicListItems() {
        return musicListItems;
    }
}
