/*
 * Describes one video sheet as a header (title, description, picture) plus its video summaries.
 * Both sit at the top level with no data wrapper, unlike the home section model.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * One video sheet (/video/getVideoSheet?id=): its header and titles.
 */
public class VideoSheetBean {
    private SheetBean sheet;
    /**
     * Null when nothing filled it; callers check before looping.
     */
    private List<ListBean> list;

    public SheetBean getSheet() { return sheet; }
    public List<ListBean> getList() { return list; }

    public static class SheetBean {
        private String title;
        private String description;
        /**
         * The header names its picture img, while the entries use image.
         */
        private String img;

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getImg() { return img; }
    }

    public static class ListBean {
        private String video_id;
        private String image;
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
