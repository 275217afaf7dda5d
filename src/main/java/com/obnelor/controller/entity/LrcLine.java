/*
 * Both values are fixed at construction, with words passed before time, and no setter exists to
 * change either one.
 */
package com.obnelor.controller.entity;

/**
 * description ：一行歌词及其时间
 */
public class LrcLine {

    /**
     * A boxed Integer, so it may be null; unboxing a null time into an int throws
     * NullPointerException.
     */
    private Integer time;
    private String words;

    public LrcLine(String words, Integer time) {
        this.words = words;
        this.time = time;
    }

    public Integer getTime() {
        return time;
    }

    public String getWords() {
        return words;
    }


}
