/*
 * Hands the text straight to DensityUtil.makeText, which does the showing.
 */
package com.obnelor.controller.utils;

/**
 * A short toast from any thread.
 */
public class ShowToast {
    public static void show(String text) {
        DensityUtil.makeText(text);
    }
}
