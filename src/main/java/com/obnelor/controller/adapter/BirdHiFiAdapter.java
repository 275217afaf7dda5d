/*
 * Backs a list that shows two differently shaped sources as one sequence of rows: slider entries
 * from a music menu first, then album entries after them. getCount and getItem treat the two lists
 * as if joined end to end. getView picks which bean type to read by comparing the position against
 * the first list's length. Both kinds fill the same four-view row layout, with artwork loaded
 * through the shared ImageLoader.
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
import com.obnelor.controller.entity.MoreAlbum;
import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BirdHiFiAdapter extends BaseAdapter {
    Context context;
    /**
     * Rows 0 through mList.size() - 1; the constructor always replaces this initial list with its
     * argument.
     */
    List<MusicMenu.MenusBean.SliderContentBean> mList = new ArrayList<>();
    /**
     * Rows after the slider entries; the index into this list is the row position minus
     * mList.size().
     */
    ArrayList<MoreAlbum.AlbumBean> mList2 = new ArrayList<>();

    ImageLoader imageLoader;

    public BirdHiFiAdapter(Context context, List<MusicMenu.MenusBean.SliderContentBean> mList, ArrayList<MoreAlbum.AlbumBean> list) {
        this.mList = mList;
        this.mList2 = list;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // For 3 slider entries and 2 albums this reports 5 rows.
        return mList.size() + mList2.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 slider entries, position 2 returns mList.get(2) and position 4 returns
        // mList2.get(1).
        if (position < mList.size()) {
            return mList.get(position);
        } else {
            return mList2.get(position - mList.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row carries its ViewHolder in the view tag, so findViewById runs only once
        // per inflated row.
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (inflater != null) {
                view = LayoutInflater.from(context).inflate(R.layout.music_bird_title_1, null);
                holder = new ViewHolder();

                holder.imageView = view.findViewById(R.id.music_bird_iv1);
                holder.textView1 = view.findViewById(R.id.music_bird_tv1);
                holder.textView2 = view.findViewById(R.id.music_bird_tv2);
                holder.textView3 = view.findViewById(R.id.music_bird_tv3);
                view.setTag(holder);
            }

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Uses the same split as getItem; image, title, producer label and third text come from
        // different getters for each bean type.
        if (position < mList.size()) {
            MusicMenu.MenusBean.SliderContentBean bean = (MusicMenu.MenusBean.SliderContentBean) mList.get(position);
            imageLoader.displayImage(bean.getImgUrl(), holder.imageView, ImageOptHelper.NewsImage());
            holder.textView1.setText(bean.getContentTitle());
            holder.textView2.setText("制作人:" + bean.getArtistName());
            holder.textView3.setText(bean.getAlbumName());
        } else {
            MoreAlbum.AlbumBean album = (MoreAlbum.AlbumBean) getItem(position);
            imageLoader.displayImage(album.getSmallimg(),holder.imageView,ImageOptHelper.NewsImage());
            holder.textView1.setText(album.getCn_name());
            holder.textView2.setText("制作人:" + album.getArtist());
            holder.textView3.setText(album.getName());
        }
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }

}
