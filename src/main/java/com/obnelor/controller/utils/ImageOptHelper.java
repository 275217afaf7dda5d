/*
 * Universal Image Loader display options per picture kind. Every getter starts from base(), which
 * sets grey placeholders and caching, then adds a rounding or fade displayer or changes caching;
 * each call builds a fresh options object.
 */
package com.obnelor.controller.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader display options for each kind of picture (the loader is set up in MyApp).
 */
public class ImageOptHelper {
    private static final int GREY = 0xFFDDDDDD;

    private static DisplayImageOptions.Builder base() {
        // The same grey drawable shows while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel instead of four and has no alpha, so transparency in the
        // image is not kept.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(GREY))
                .showImageForEmptyUri(new ColorDrawable(GREY))
                .showImageOnFail(new ColorDrawable(GREY))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /** Covers and posters in lists and headers. */
    public static DisplayImageOptions NewsImage() {
        // Fades the image in over 300 ms once loaded.
        return base().displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /** Album, playlist and scene tiles on the music home. */
    public static DisplayImageOptions Image_kankan() {
        // RoundedBitmapDisplayer's radius is in pixels, not dp, so the corners look smaller on
        // denser screens.
        return base().displayer(new RoundedBitmapDisplayer(8)).build();
    }

    /** App icons and small logos. */
    public static DisplayImageOptions ImageLogo() {
        // A 12-pixel corner radius, rounder than the 8 used for tiles.
        return base().displayer(new RoundedBitmapDisplayer(12)).build();
    }

    /** The now-playing picture (shown in round views). */
    public static DisplayImageOptions getTouXian() {
        // No displayer, so the bitmap is drawn unrounded and the round shape comes from the view.
        return base().build();
    }

    /** The user's face on the profile page. */
    public static DisplayImageOptions Image_Touxian() {
        // Same options as getTouXian.
        return base().build();
    }

    /** A face that may just have been replaced: not kept in memory, so a new upload shows. */
    public static DisplayImageOptions UptateTouXian() {
        // Only the memory cache is turned off; the disk cache setting from base() stays.
        return base().cacheInMemory(false).build();
    }

    /** The featured sheet picture of a video home section. */
    public static DisplayImageOptions NewsImage_Dianying() {
        // A 6-pixel corner radius.
        return base().displayer(new RoundedBitmapDisplayer(6)).build();
    }

    /** The sheet tiles of a video home section's strip. */
    public static DisplayImageOptions heJi_DianYing() {
        // Same fade as NewsImage.
        return base().displayer(new FadeInBitmapDisplayer(300)).build();
    }
}
