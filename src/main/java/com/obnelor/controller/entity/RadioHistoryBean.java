/*
 * One page of played radio tracks, given by getItems. Each ItemsBean is Serializable, so one track
 * can be passed on alone. radio_id is text, play_url_32 is the only link kept per track, and
 * announcer and cover sit beside the title. The shape matches RadioLikeBean field for field, but
 * the two are separate types.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The vendor server's page of a user's played radio tracks (http_radio_gethistory).
 */
public class RadioHistoryBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /** One radio track. */
    public static class ItemsBean implements Serializable {
        private String radio_id;
        private String play_url_32;
        private String title;
        private String announcer;
        private String cover;

        public String getRadio_id() {
            return radio_id;
        }

        public String getPlay_url_32() {
            return play_url_32;
        }

        public String getTitle() {
            return title;
        }

        public String getAnnouncer() {
            return announcer;
        }

        public String getCover() {
            return cover;
        }
    }
}
