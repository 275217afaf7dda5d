/*
 * The details reply of one title: data holds its id, kind, titles, description, two pictures and
 * credits. score stays text here, whereas MoviesDetail_Bean keeps a score as an int times ten.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * The details of one title (QQMovies_Data.Cover_Video).
 */
public class Cover_Search_Bean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String c_id;
        private int c_type;
        private String title;
        private String s_title;
        private String c_description;
        private String hori_pic_url;
        private String ver_pic_url;
        private String score;
        /**
         * directors and leading_actors are lists of names, and they are null when the reply omits
         * them.
         */
        private List<String> directors;
        private List<String> leading_actors;
        /**
         * is_trailer is an int rather than a boolean, so callers compare it with a number, and an
         * absent key reads as 0.
         */
        private int is_trailer;

        public String getC_id() { return c_id; }
        public int getC_type() { return c_type; }
        public String getTitle() { return title; }
        public String getS_title() { return s_title; }
        public String getC_description() { return c_description; }
        public String getHori_pic_url() { return hori_pic_url; }
        public String getVer_pic_url() { return ver_pic_url; }
        public String getScore() { return score; }
        public List<String> getDirectors() { return directors; }
        public List<String> getLeading_actors() { return leading_actors; }
        public int getIs_trailer() { return is_trailer; }
    }
}
