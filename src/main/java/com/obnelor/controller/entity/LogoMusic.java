/*
 * A banner reply: code says whether slides were found and data lists them. DataBean is
 * Serializable, so one slide can go into a Bundle or an Intent; the outer reply class is not
 * Serializable.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A home banner list (/banner?type=video|music|app): code 1 when found.
 */
public class LogoMusic {
    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public List<DataBean> getData() { return data; }

    /** One slide: its image and where a tap goes (jump_type url, video, video_sheet, ...). */
    public static class DataBean implements Serializable {
        private String img;
        private String jump_type;
        private String jump_value;

        public String getImg() { return img; }
        public String getJump_type() { return jump_type; }
        public String getJump_value() { return jump_value; }
    }
}
