/*
 * Lists video titles with a checkbox on each row, for picking items. Rows are recycled through a
 * ViewHolder tag. Each bind checks the box only when the row's position appears in integers, a
 * list of position strings that setIntegers replaces before refreshing the view.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.VideoLikeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UnLikeVideo_Adapter extends BaseAdapter {
    private List<VideoLikeBean.ItemsBean> mGenres;
    Context context;
    ImageLoader imageLoader;

    public UnLikeVideo_Adapter( Context context , List<VideoLikeBean.ItemsBean> mGenres ) {
        this.mGenres = mGenres;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Positions as decimal strings; ["1","2"] checks the second and third rows.
     */
    List<String> integers = new ArrayList<>();

    public void setIntegers( List<String> list ) {
        integers = list;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference and redraws; the checked positions in integers are left as
     * they are.
     */
    public void onDateChange( List<VideoLikeBean.ItemsBean> mGenres ) {
        this.mGenres = mGenres;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list passed in must not be null, since the count comes from it directly.
        return mGenres.size();
    }

    @Override
    public Object getItem( int index ) {
        return mGenres.get(index);
    }

    @Override
    public long getItemId( int index ) {
        return index;
    }

    @Override
    public View getView( final int position , View view , final ViewGroup parent ) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_unlike , null);
            viewHolder = new ViewHolder();
            viewHolder.textView1 = (TextView) view.findViewById(R.id.item_unlike_tv);
            viewHolder.checkBox1 = (CheckBox) view.findViewById(R.id.item_unlike_cbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView1.setText(mGenres.get(position).getTitle());
        // Unchecked first so a recycled row starts clean, then checked if any entry matches.
        viewHolder.checkBox1.setChecked(false);
        for (String i : integers) {
            // Integer.valueOf throws NumberFormatException when an entry is not a number.
            int in = Integer.valueOf(i);
            if (in == position) {
                viewHolder.checkBox1.setChecked(true);
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView textView1;
        CheckBox checkBox1;
    }
}
