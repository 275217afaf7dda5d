/*
 * Inflates its header once in the constructor and keeps a handle to the header's imageView, so
 * callers can swap the picture by resource id. The header's other children are reached through the
 * public headerView.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obnelor.controller.R;

/**
 * A list whose first row is a picture header (headerView: imageView, headertop_music_name,
 * headertop_music_play); setImageId sets the picture shown until a cover is loaded into it.
 */
public class ImgListView extends ListView {
    public View headerView;
    private ImageView imageView;

    public ImgListView(Context context) {
        this(context, null);
    }

    public ImgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This list is passed as parent only so the layout params resolve; attachToRoot is false
        // because addHeaderView adds the header.
        headerView = LayoutInflater.from(context).inflate(R.layout.imglistview_header, this, false);
        imageView = (ImageView) headerView.findViewById(R.id.imageView);
        // isSelectable is false, so the header takes no clicks or selection, yet it still shifts
        // every list position by one.
        addHeaderView(headerView, null, false);
    }

    public void setImageId(int resId) {
        // Relies on the layout containing an imageView; there is no null check.
        imageView.setImageResource(resId);
    }
}
