/*
 * One page of an app list: getData gives this page's apps and getExtra_data().getTotal() counts
 * all matches. A pager can compare that total with the rows loaded so far to tell whether more
 * pages remain.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * Gson model of one page of the app store's list.json or search.json; extra_data.total counts all matches.
 */
public class AppListBean {
    private List<DataBean> data;
    private ExtraDataBean extra_data;

    public List<DataBean> getData() {
        return data;
    }

    public ExtraDataBean getExtra_data() {
        return extra_data;
    }

    public static class ExtraDataBean {
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class DataBean {
        private String id;
        private String title;
        private String icon;
        /**
         * Size and update time are numbers here, unlike AppHot's text fields, so they can be
         * compared or formatted directly.
         */
        private long file_size;
        private long update_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public long getFile_size() {
            return file_size;
        }

        public long getUpdate_time() {
            return update_time;
        }
    }
}
