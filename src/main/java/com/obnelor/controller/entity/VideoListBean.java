/*
 * Models one home-page section wrapped in a data object: a list of video summaries, an optional
 * featured sheet and an optional list of sheets. Readers go from data to list, sheet or sheets,
 * and any step can be null because nothing here supplies a default.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * One section of the video home (/video/getRecommend): its titles, and optionally a featured
 * sheet and a strip of sheets.
 */
public class VideoListBean {
    /**
     * Null until filled, so getData() itself can return null.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Null when the section has no featured sheet; check it before reading its fields.
         */
        private SheetBean sheet;
        private List<SheetsBean> sheets;

        public List<ListBean> getList() { return list; }
        public SheetBean getSheet() { return sheet; }
        public List<SheetsBean> getSheets() { return sheets; }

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

        /**
         * The featured sheet carries a description, while the strip's sheets carry a type instead.
         */
        public static class SheetBean {
            private String id;
            private String img;
            private String title;
            private String description;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getTitle() { return title; }
            public String getDescription() { return description; }
        }

        public static class SheetsBean {
            private String id;
            private String img;
            private String title;
            /**
             * Kept as a string; its values are not interpreted in this class.
             */
            private String type;

            public String getId() { return id; }
            public String getImg() { return img; }
            public String getTitle() { return title; }
            public String getType() { return type; }
        }
    }
}
