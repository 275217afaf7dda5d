/*
 * Holds one page of search results under a data wrapper. Each result carries a cover id, title,
 * subtitle, picture address and an integer show type.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * One page of search results (QQMovies_Data.TV_Search); cgi_url is the next page's address and
 * list is null past the last page.
 */
public class tv_searchBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Check it for null before calling size or iterating.
         */
        private List<ListBean> list;
        private String cgi_url;

        public List<ListBean> getList() { return list; }
        public String getCgi_url() { return cgi_url; }

        public static class ListBean {
            private String cover_id;
            private String title;
            private String sub_title;
            private String pic_url;
            /**
             * This is the only non-string field, and being an int it reads 0 when never set, not
             * null.
             */
            private int show_type;

            public String getCover_id() { return cover_id; }
            public String getTitle() { return title; }
            public String getSub_title() { return sub_title; }
            public String getPic_url() { return pic_url; }
            public int getShow_type() { return show_type; }
        }
    }
}
