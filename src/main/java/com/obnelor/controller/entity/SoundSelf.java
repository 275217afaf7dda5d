/*
 * Holds a list of sound packages, each an id, a name and a settings text, readable only through
 * getters.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of http_getsoundself: the sound packages (sound-effect settings) to send to the box.
 */
public class SoundSelf {
    /**
     * Nothing in this class sets it, so it stays null until filled; check for null before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One sound package: its id, name and settings text. */
    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String data;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }
    }
}
