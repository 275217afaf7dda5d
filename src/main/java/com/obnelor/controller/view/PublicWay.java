package com.obnelor.controller.view;

/**
 * 选图的上限
 */
public class PublicWay {
    /** The most photos one feedback carries. */
    public static int num = 9;
}
