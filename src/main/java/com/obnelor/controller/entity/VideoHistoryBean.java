/*
 * Holds one page of history entries, each a video summary with id, picture, score, title and
 * subtitle, all as strings.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * One page of the user's video play history (/video/getHistory).
 */
public class VideoHistoryBean {
    /**
     * Null rather than empty when nothing filled it.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() { return items; }

    public static class ItemsBean {
        private String video_id;
        private String image;
        /**
         * Score is text, so a numeric comparison needs parsing first.
         */
        private String score;
        private String title;
        private String sub_title;

        public String getVideo_id() { return video_id; }
        public String getImage() { return image; }
        public String getScore() { return score; }
        public String getTitle() { return title; }
        public String getSub_title() { return sub_title; }
    }
}
