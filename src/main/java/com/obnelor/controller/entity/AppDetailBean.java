/*
 * Read-only model of one app's detail reply, whose data object sits in DataBean. The private
 * fields have no setters, so they are filled only by reflection, as Gson does, from keys spelled
 * like the field names. Callers get the whole record through getData and read each value by its
 * getter.
 */
package com.obnelor.controller.entity;

import java.util.List;

/**
 * Gson model of the app store's app.json: one app's details.
 */
public class AppDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String icon;
        private String description;
        /**
         * The size is held in a long, so values beyond the int range still fit; how it is shown is
         * left to callers.
         */
        private long file_size;
        /**
         * The lists screenshots, kinds and hid stay null when the reply leaves their key out, so
         * callers check before iterating.
         */
        private List<String> screenshots;
        private String download_url;
        private int sdk_version;
        private String package_name;
        private int type;
        private List<String> kinds;
        private List<String> hid;
        private int version_code;
        private String version_name;
        private int compatibility;
        private String change_logs;
        private String publisher;
        /**
         * update_time is kept as a number, not as formatted text, so converting it for display is
         * the caller's job.
         */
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

        public String getDescription() {
            return description;
        }

        public long getFile_size() {
            return file_size;
        }

        public List<String> getScreenshots() {
            return screenshots;
        }

        public String getDownload_url() {
            return download_url;
        }

        public int getSdk_version() {
            return sdk_version;
        }

        public String getPackage_name() {
            return package_name;
        }

        public int getType() {
            return type;
        }

        public List<String> getKinds() {
            return kinds;
        }

        public List<String> getHid() {
            return hid;
        }

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public int getCompatibility() {
            return compatibility;
        }

        public String getChange_logs() {
            return change_logs;
        }

        public String getPublisher() {
            return publisher;
        }

        public long getUpdate_time() {
            return update_time;
        }
    }
}
