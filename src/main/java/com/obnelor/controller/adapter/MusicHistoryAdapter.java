/*
 * Shows either liked music items or radio history items in one list, both with the same row layout
 * of a logo and a title. Whenever mGenres is non-null it is used for count, items and rows, and
 * list2 is read only when mGenres is null. getView records in type which list it last drew from,
 * and getType exposes that value. So getType reflects the latest bound row and stays 1 until a
 * list2 row is drawn. onDateChange swaps both lists and redraws.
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
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.RadioHistoryBean;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MusicHistoryAdapter extends BaseAdapter {


    Context context;
    ImageLoader imageLoader;
    private List<MusicLikeBean.ItemsBean> mGenres;
    List<RadioHistoryBean.ItemsBean> list2;
    // 1：显示 mGenres，2：显示 list2
    private int type = 1;

    public MusicHistoryAdapter(Context context, List<MusicLikeBean.ItemsBean> mGenres, List<RadioHistoryBean.ItemsBean> list2) {
        this.mGenres = mGenres;
        this.list2 = list2;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Returns the source of the last row drawn, not of the lists set by onDateChange.
     */
    public int getType() {
        return type;
    }

    public void onDateChange(List<MusicLikeBean.ItemsBean> mGenres, List<RadioHistoryBean.ItemsBean> list2) {
        this.mGenres = mGenres;
        this.list2 = list2;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // When mGenres is null, list2 must be non-null for counting to work.
        return mGenres != null ? mGenres.size() : list2.size();
    }

    @Override
    public Object getItem(int position) {
        return mGenres != null ? mGenres.get(position) : list2.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_logo_title, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.music_logo_picture);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.music_logo_iv);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.music_name);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.music_logo_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mGenres != null) {
            // type is written on every row bind, so after onDateChange it changes only once the
            // list draws again.
            type = 1;
            viewHolder.textView1.setText(mGenres.get(position).getTitle());

            // An empty album logo string falls back to the artist logo; any other value is loaded
            // as the album logo.
            if (!mGenres.get(position).getAlbum_logo().equals("")) {
                imageLoader.displayImage(mGenres.get(position).getAlbum_logo(), viewHolder.imageView, ImageOptHelper.ImageLogo());
            } else {
                imageLoader.displayImage(mGenres.get(position).getArtist_logo(), viewHolder.imageView, ImageOptHelper.ImageLogo());
            }


        } else {
            type = 2;
            viewHolder.textView1.setText(list2.get(position).getTitle());
            // Radio history rows take their image from the cover field.
            imageLoader.displayImage(list2.get(position).getCover(), viewHolder.imageView, ImageOptHelper.ImageLogo());
        }

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; it caches the row's views after the
     * first lookup.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView imageView2;
        TextView textView1;
        TextView textView2;
    }


}
