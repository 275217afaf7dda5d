/*
 * Binds MusicsBean tracks to rows of the item_radio_album layout; the list is set once in the
 * constructor and must not be null, since getCount reads its size directly.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.MusicsBean;

import java.util.List;

/**
 * Lists the tracks of a HiFi album or pack: rank, name, artist and play time.
 */
public class HiFiMusicAdapter extends BaseAdapter {
    Context context;
    List<MusicsBean> beans;

    /**
     * The list is kept by reference and cannot be swapped here, so its owner must call
     * notifyDataSetChanged after changing it.
     */
    public HiFiMusicAdapter(Context context, List<MusicsBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are kept; all four texts are set on every bind, so nothing from the
        // previous track stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_album, null);
        }
        // The rank is added before the dot is appended: position 0 gives 1 + "." = "1.".
        MusicsBean song = beans.get(position);
        ((TextView) convertView.findViewById(R.id.music_headerlist_Rank)).setText(position + 1 + ".");
        ((TextView) convertView.findViewById(R.id.music_headerlist_musicname)).setText(song.getName());
        ((TextView) convertView.findViewById(R.id.music_headerlist_singername)).setText(song.getArtist());
        ((TextView) convertView.findViewById(R.id.music_headerlist_time)).setText(song.getTotaltime());
        return convertView;
    }
}
