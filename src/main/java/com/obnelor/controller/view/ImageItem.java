/*
 * A plain holder filled when a photo is picked; only the image path and the bitmap can be read
 * back, while the id and the thumbnail path are set but never exposed here.
 */
package com.obnelor.controller.view;

import android.graphics.Bitmap;

/**
 * One photo picked for the feedback: the file, its thumbnail and the bitmap the grid shows.
 */
public class ImageItem {
    private String imageId;
    private String thumbnailPath;
    private String imagePath;
    /**
     * Stays in memory for as long as the item is referenced, for example from
     * Bimp.tempSelectBitmap.
     */
    private Bitmap bitmap;

    public void setImageId(String imageId) { this.imageId = imageId; }
    public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
