/*
 * One page of messages, with getItem giving the list. Each ItemBean is Serializable, so one
 * message can travel alone to another screen. Every field is kept as text, type and create_time
 * included, so type is compared as the string "1" or "2", not as a number.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of system messages (/system/getMessage).
 */
public class MessaggeDean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() { return item; }

    /** One message: type "1" opens url in a web view, "2" shows content. */
    public static class ItemBean implements Serializable {
        private String title;
        private String create_time;
        private String description;
        private String type;
        private String url;
        private String content;

        public String getTitle() { return title; }
        public String getCreate_time() { return create_time; }
        public String getDescription() { return description; }
        public String getType() { return type; }
        public String getUrl() { return url; }
        public String getContent() { return content; }
    }
}
