/*
 * Decodes a picked photo with power-of-two downsampling so it is at most 1280 pixels wide, then
 * can scale it to an exact width with the same aspect ratio, always returning a separate bitmap.
 */
package com.obnelor.controller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Loading and scaling of the photos picked for the feedback.
 */
public class FileUtils {
    /** Folder of the feedback thumbnails. */
    public static String SDPATH2 = Environment.getExternalStorageDirectory() + "/Photo_fankui/";

    /**
     * Decodes the file at path, halving its size until it is at most 1280 pixels wide; null when
     * it cannot be decoded.
     */
    public static Bitmap BitMapOptions(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth without allocating pixels; if the file cannot be
        // read, outWidth is not positive, the loop below never runs and the second decode returns
        // null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Example: width 4000 gives 4000, then 2000 (both over 1280), then 1000, so the sample
        // size is 4.
        while (opts.outWidth / sample > 1280) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * A new bitmap scaled to the given width, keeping the aspect ratio; the input stays as it is
     * (the caller recycles it). Null for a null bitmap.
     */
    public static Bitmap compressBiamp2(Bitmap bt, int with) {
        if (bt == null) {
            return null;
        }
        // Integer arithmetic: 4000x3000 to width 800 gives 3000 * 800 / 4000 = 600; Math.max keeps
        // at least one row for very wide images.
        int height = Math.max(1, bt.getHeight() * with / bt.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bt, with, height, true);
        // createScaledBitmap can return its input when the size is unchanged; copying then keeps
        // the result separate from the bitmap the caller recycles.
        return scaled == bt ? bt.copy(bt.getConfig(), false) : scaled;
    }
}
