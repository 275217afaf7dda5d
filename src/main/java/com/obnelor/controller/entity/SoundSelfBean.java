/*
 * Mirrors one page of sound packages. Only the list and each package's fields have getters here;
 * code and msg can be filled but not read back through this class.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The vendor server's page of sound packages: {"code", "msg", "list": [{id, name, data, create_time,
 * createID}]}; data is the package JSON in Base64.
 */
public class SoundSelfBean {
    private int code;
    private String msg;
    /**
     * Stays null until filled, so readers must check it before looping.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String name;
        /**
         * Kept exactly as delivered; no decoding happens in this class.
         */
        private String data;
        private String create_time;
        /** The id of the package this one was saved from; sent back as id when it is edited. */
        private String createID;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreateID() {
            return createID;
        }
    }
}
