/*
 * Binds a list of HotAlbums to grid cells showing name, grade and cover. onDateChange replaces the
 * list and redraws; cells are recycled, but their children are looked up again on each bind.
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
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.utils.ImageUtil;

import java.util.List;

/**
 * 歌手详情 专辑 网格: cover, album name and grade of each album of one singer.
 */
public class HeaderListSinger_gv_Adapter extends BaseAdapter {
    Context context;
    List<HotAlbums> beans;
    ImageLoader imageLoader;

    public HeaderListSinger_gv_Adapter(Context context, List<HotAlbums> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void onDateChange(List<HotAlbums> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // beans must be non-null before the grid first draws, as its size is read directly.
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with no parent, so the root layout parameters of music_logo_title are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.music_logo_title, null);
        }
        HotAlbums bean = beans.get(position);
        ((TextView) view.findViewById(R.id.music_name)).setText(bean.getAlbum_name());
        ((TextView) view.findViewById(R.id.music_logo_name)).setText(bean.getGrade());
        // The logo address and 200 go through ImageUtil.transferImgUrl, and the result is what the
        // loader fetches with the Image_kankan options.
        imageLoader.displayImage(ImageUtil.transferImgUrl(bean.getAlbum_logo(), 200),
                (ImageView) view.findViewById(R.id.music_logo_picture), ImageOptHelper.Image_kankan());
        return view;
    }
}
