/*
 * Wraps a hot or top app list, with code as a string, so success is checked as the text "1" rather
 * than as a number, and the apps in item. Unlike AppListBean, every ItemBean field stays a string
 * as the reply gives it, file size and update time included, so numeric formatting needs parsing
 * first.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * Gson model of the vendor's hot and top app lists: code "1" on success, the apps in item.
 */
public class AppHot {
    private String code;
    private List<ItemBean> item;

    public String getCode() {
        return code;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String app_id;
        private String title;
        private String file_size;
        private String update_time;
        private String icon;
        private String publisher;

        public String getApp_id() {
            return app_id;
        }

        public String getTitle() {
            return title;
        }

        public String getFile_size() {
            return file_size;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getIcon() {
            return icon;
        }

        public String getPublisher() {
            return publisher;
        }
    }
}
