/*
 * Holds the picture in a full-size CENTER_CROP ImageView and keeps the original bitmap, so clip
 * cuts from the full-resolution picture rather than from the scaled view.
 */
package com.obnelor.controller.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪区域: shows the picture filling a square frame and cuts out that square.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView imageView;
    private Bitmap bitmap;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /** The centred square of the picture, as the frame shows it; null without a picture. */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: an 800×600 picture gives side 600 and offsets (100, 0), a 600×600 crop from the
        // horizontal middle; this matches the frame only when the view itself is square.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
