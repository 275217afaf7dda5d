/*
 * Flattens the items of several ranking lists into one sequence and shows each item as a row with
 * a logo, a title and up to three of its songs. Both constructors and onDateChange build the flat
 * list the same way, joining each ranking's items in order. The three-argument constructor also
 * caps how many rows are reported.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.RankListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Title_2 列表
 */

public class Bird_Music_Adapter2 extends BaseAdapter {
    Context context;
    List<RankListItem> items;
    /**
     * Row-count cap; 0 means no cap.
     */
    private int i = 0;
    ImageLoader imageLoader;

    public Bird_Music_Adapter2(Context context, List<RankList> beans) {
        this.context = context;
        initView(beans);
    }

    public Bird_Music_Adapter2(Context context, List<RankList> beans, int i) {
        this.context = context;
        initView(beans);
        this.i = i;
    }

    /**
     * Also fetches the ImageLoader, so every constructor must call this before getView runs. For
     * two rankings with 4 and 6 items, items holds 10 entries, with the first ranking's four
     * coming first.
     */
    private void initView(List<RankList> beans) {
        imageLoader = ImageLoader.getInstance();
        List<RankListItem> items = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            items.addAll(beans.get(i).getItems());
        }
        this.items = items;
    }

    /**
     * Builds a fresh flat list rather than changing the old one, then redraws; the cap in i is
     * kept.
     */
    public void onDateChange(List<RankList> beans) {
        List<RankListItem> items = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            items.addAll(beans.get(i).getItems());
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With i = 3 and 10 items, only the first 3 rows are shown.
        return i != 0 ? i : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViaHolder2 holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.music_bird_title_2, null);
            holder = new ViaHolder2();

            holder.imageView = view.findViewById(R.id.music_bird_iv1);
            holder.textView1 = view.findViewById(R.id.music_bird_tv1);
            holder.textView2 = view.findViewById(R.id.music_bird_tv2);
            holder.textView3 = view.findViewById(R.id.music_bird_tv3);
            holder.textView4 = view.findViewById(R.id.music_bird_tv4);
            view.setTag(holder);
        } else {
            holder = (ViaHolder2) view.getTag();
        }

        RankListItem bean = items.get(position);
        imageLoader.displayImage(bean.getLogo(), holder.imageView, ImageOptHelper.NewsImage());
        // Each song line is formatted as index, dot, song name, dash, artist, for example
        // 1.Name-Artist. Songs 1 to 3 go to textView2 through textView4, and the loop stops at the
        // fourth.
        for (int i = 0; i < bean.getSongs().size(); i++) {
            String songName = (i + 1) + "." + ((OnlineSong) bean.getSongs().get(i)).getSongName() + "-" + ((OnlineSong) bean.getSongs().get(i)).getArtistName();
            if (i == 0) holder.textView2.setText(songName);
            if (i == 1) holder.textView3.setText(songName);
            if (i == 2) holder.textView4.setText(songName);
            if (i == 3) break;
        }
        holder.textView1.setText(bean.getTitle());
        return view;
    }

    static class ViaHolder2 {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
    }

}
