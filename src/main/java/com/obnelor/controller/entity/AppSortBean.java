/*
 * The category list: each DataBean pairs term, the value sent when asking for that category's
 * apps, with label, the text shown for it.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * Gson model of the app store's categories (kind.json): each a term to ask list.json with and a label.
 */
public class AppSortBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String term;
        private String label;

        public String getTerm() {
            return term;
        }

        public String getLabel() {
            return label;
        }
    }
}
