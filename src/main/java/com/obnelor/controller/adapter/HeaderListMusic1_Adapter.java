/*
 * Renders a list of DailySongs; onDateChange swaps in a new list by reference and redraws. Rows
 * are recycled through a ViewHolder kept in each view's tag, and the singer picture is loaded
 * through the shared Universal Image Loader instance with the ImageOptHelper.NewsImage options.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 音乐 歌单/搜索结果 列表: number, song, singer and the singer's picture of each song.
 */
public class HeaderListMusic1_Adapter extends BaseAdapter {
    Context context;
    List<DailySongs> beans;
    ImageLoader imageLoader;

    public HeaderListMusic1_Adapter(Context context, List<DailySongs> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Keeps the caller's list as it is, so later changes to it show on the next redraw; null is
     * allowed and gives zero rows.
     */
    public void onDateChange(List<DailySongs> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The holder caches the four child views so findViewById runs once per created row, not on
        // every bind.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_music_headerlist1, null);
            holder.imageView = (ImageView) view.findViewById(R.id.music_headerlist_iv1);
            holder.ranking = (TextView) view.findViewById(R.id.music_headerlist_tv1);
            holder.textView1 = (TextView) view.findViewById(R.id.music_headerlist_musicname);
            holder.textView2 = (TextView) view.findViewById(R.id.music_headerlist_singername);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DailySongs song = beans.get(position);
        // The number is turned into a String first, since setText with a bare int would look it up
        // as a resource id; row 0 shows "1".
        holder.ranking.setText("" + (position + 1));
        holder.textView1.setText(song.getSong_name());
        holder.textView2.setText(song.getArtist_name());
        // Called on every bind, so a recycled row gets the picture of its new song.
        imageLoader.displayImage(song.getArtist_logo(), holder.imageView, ImageOptHelper.NewsImage());
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView ranking;
        TextView textView1;
        TextView textView2;
    }
}
