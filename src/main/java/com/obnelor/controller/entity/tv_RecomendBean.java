/*
 * Holds a recommendation reply as a result status plus a data wrapper of recommended titles. Each
 * title has a cover id, poster, score, title, running time and second title.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * Titles like a given one (QQMovies_Data.TV_Recomend); result.code 0 when found.
 */
public class tv_RecomendBean {
    /**
     * Either part can be null, so check the result's code first and only then walk the data's
     * items.
     */
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() { return result; }
    public DataBean getData() { return data; }

    public static class ResultBean {
        private int code;

        public int getCode() { return code; }
    }

    public static class DataBean {
        private List<RecommendItemsBean> recommend_items;

        public List<RecommendItemsBean> getRecommend_items() { return recommend_items; }

        public static class RecommendItemsBean {
            private String cover_id;
            private String pic_p;
            private String score;
            private String title;
            /**
             * The running time is kept as the text it arrives as; this class fixes no unit for it.
             */
            private String timelong;
            private String second_title;

            public String getCover_id() { return cover_id; }
            public String getPic_p() { return pic_p; }
            public String getScore() { return score; }
            public String getTitle() { return title; }
            public String getTimelong() { return timelong; }
            public String getSecond_title() { return second_title; }
        }
    }
}
