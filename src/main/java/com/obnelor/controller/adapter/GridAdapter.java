/*
 * Reads the shared photo list Bimp.tempSelectBitmap on each call instead of keeping a copy, so
 * update must be called after that list changes to redraw. Cells past the photos show the add
 * icon.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnelor.controller.R;
import com.obnelor.controller.view.Bimp;
import com.obnelor.controller.view.PublicWay;

/**
 * The feedback's photo grid: one cell per photo in Bimp.tempSelectBitmap, then an "add" cell
 * while fewer than PublicWay.num are picked.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;

    public GridAdapter(Context context) {
        this.context = context;
    }

    /** Redraws the grid after photos were added or removed. */
    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = Bimp.tempSelectBitmap.size();
        // Example: with 3 photos and a limit above 3 the count is 4, the last being the add cell;
        // once the size reaches PublicWay.num the add cell drops out.
        return size < PublicWay.num ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused as they are; both branches below set the image, so no
            // stale picture stays.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        if (position < Bimp.tempSelectBitmap.size()) {
            image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
        } else {
            image.setImageResource(R.mipmap.icon_addpic);
        }
        return convertView;
    }
}
