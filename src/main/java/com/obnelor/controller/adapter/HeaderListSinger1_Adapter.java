/*
 * Lists songs as numbered rows with the song name and an album name in title brackets. When the
 * three-argument constructor supplies an album name, every row shows that name; otherwise each row
 * shows its own song's album. onDateChange swaps the list and redraws.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.DailySongs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeaderListSinger1_Adapter extends BaseAdapter {
    Context context;
    List<DailySongs> beans;
    ImageLoader imageLoader;
    /**
     * Album name shared by all rows; null means each row uses its own bean's album name.
     */
    String str = null;

    public HeaderListSinger1_Adapter(Context context, List<DailySongs> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public HeaderListSinger1_Adapter(Context context, List<DailySongs> beans, String albumName) {
        this.beans = beans;
        this.context = context;
        this.str = albumName;
        imageLoader = ImageLoader.getInstance();
    }

    public void onDateChange(List<DailySongs> beans) {
        this.beans = beans;
        notifyDataSetChanged();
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_singer_headerlist1, null);
            holder = new ViewHolder();
            holder.textView1 = view.findViewById(R.id.music_headerlist_musicname);
            holder.textView2 = view.findViewById(R.id.music_headerlist_singername);
            holder.textView3 = view.findViewById(R.id.music_headerlist_line);
            holder.textView4 = view.findViewById(R.id.music_headerlist_Rank);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DailySongs bean = beans.get(position);
        // Row numbers are 1-based, so the first song shows 1.
        holder.textView4.setText((position + 1) + "");
        holder.textView1.setText(bean.getSong_name());
        // For a supplied name X, each row shows 《X》.
        if (str != null) {
            holder.textView2.setText("《" + str + "》");
        } else {
            holder.textView2.setText("《" + bean.getAlbum_name() + "》");
        }

        return view;
    }

    static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;//分割线
        TextView textView4;//序号
    }

}
