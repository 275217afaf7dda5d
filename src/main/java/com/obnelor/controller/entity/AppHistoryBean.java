/*
 * One page of app history: getItems gives its entries, each holding the app id, title, publisher
 * and icon as text. items is null when the reply omits the key.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * Gson model of one page of the user's app history.
 */
public class AppHistoryBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String app_id;
        private String title;
        private String publisher;
        private String icon;

        public String getApp_id() {
            return app_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getIcon() {
            return icon;
        }
    }
}
