/*
 * Adapts a list of online collections to rows of the shared title-1 layout, showing cover art,
 * collection name, a producer label with the user name, and the description. onDateChange can swap
 * the list at runtime, which triggers a redraw. Views are recycled through a ViewHolder stored in
 * each row's tag.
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
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.entities.OnlineCollect;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有标题的listView
 */

public class Bird_Music_Adapter1 extends BaseAdapter {
    Context context;
    List<OnlineCollect> mList = new ArrayList<>();
    ImageLoader imageLoader;

    public Bird_Music_Adapter1(Context context, List<OnlineCollect> mList) {
        this.mList = mList;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the backing list by reference and makes the attached list view re-query its count
     * and rows.
     */
    public void onDateChange(List<OnlineCollect> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or a position outside 0 to size - 1.
        return mList != null && position >= 0 && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the collection's list id rather than the position.
        return mList.get(position).getListId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViaHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (inflater != null) {
                view = LayoutInflater.from(context).inflate(R.layout.music_bird_title_1, null);
                holder = new ViaHolder();

                holder.imageView = view.findViewById(R.id.music_bird_iv1);
                holder.textView1 = view.findViewById(R.id.music_bird_tv1);
                holder.textView2 = view.findViewById(R.id.music_bird_tv2);
                holder.textView3 = view.findViewById(R.id.music_bird_tv3);
                view.setTag(holder);
            }

        } else {
            holder = (ViaHolder) view.getTag();
        }

        OnlineCollect bean = mList.get(position);
        // The cover URL is requested from the bean with the argument 200.
        imageLoader.displayImage(bean.getImageUrl(200), holder.imageView, ImageOptHelper.NewsImage());
        holder.textView1.setText(bean.getCollectName());
        holder.textView2.setText("制作人:" + bean.getUserName());
        holder.textView3.setText(bean.getDescription());
        return view;
    }

    static class ViaHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }

}
