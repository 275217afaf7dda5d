/*
 * One static list that every screen adding or showing picked photos shares; nothing here ever
 * clears it.
 */
package com.obnelor.controller.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for the feedback, kept while the feedback screen is open.
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
