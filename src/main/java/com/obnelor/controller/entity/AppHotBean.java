/*
 * The outer class has no members; only the nested ItemBean carries data, read-only, holding the
 * three texts the strip shows for one app.
 */
package com.obnelor.controller.entity;

/**
 * Gson model of one hot app as the horizontal strip shows it (icon, title, publisher).
 */
public class AppHotBean {

    public static class ItemBean {
        private String icon;
        private String title;
        private String publisher;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getPublisher() {
            return publisher;
        }
    }
}
