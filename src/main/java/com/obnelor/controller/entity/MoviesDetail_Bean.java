/*
 * A page of titles: data.infos holds the titles, and data.end marks the last page, so a pager
 * stops asking once end is 1. Each title has two pictures, image and bg_image, each wrapped in an
 * ImageBean that holds only pic_url. Reading a picture therefore takes getImage().getPic_url(),
 * and either step can be null.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * One page of a channel's filtered titles (QQMovies_Data.getThreeList); end is 1 on the last page.
 */
public class MoviesDetail_Bean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<InfosBean> infos;
        /**
         * end is 1 on the last page; an absent key reads as 0, which counts as not last.
         */
        private int end;

        public List<InfosBean> getInfos() { return infos; }
        public int getEnd() { return end; }

        public static class InfosBean {
            private String id;
            private String title;
            private String sub_title;
            /** Score times ten, e.g. 85 for 8.5. */
            private int score;
            private ImageBean image;
            private ImageBean bg_image;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getSub_title() { return sub_title; }
            public int getScore() { return score; }
            public ImageBean getImage() { return image; }
            public ImageBean getBg_Image() { return bg_image; }

            public static class ImageBean {
                private String pic_url;

                public String getPic_url() { return pic_url; }
            }
        }
    }
}
