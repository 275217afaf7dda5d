/*
 * Lists titles from either a music list or a radio list, with a checkbox on each row for picking
 * items. mGenres takes precedence whenever it is non-null, and getCount, getItem and getView all
 * make that same test, so they agree on which list is live. Checked rows are driven by integers, a
 * list of position strings replaced through setIntegers, and each bind rechecks it. getView also
 * records in type which list it last drew, readable through getType.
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
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.RadioLikeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UnLikeAdapter extends BaseAdapter {
    private List<MusicLikeBean.ItemsBean> mGenres;
    List<RadioLikeBean.ItemsBean> list2;
    Context context;
    ImageLoader imageLoader;

    /**
     * Holds 1 after a music row is bound and 2 after a radio row; before any getView call it keeps
     * its default of 1.
     */
    public int getType() {
        return type;
    }

    private int type = 1;//标记音乐 还是 电台

    public UnLikeAdapter( Context context , List<MusicLikeBean.ItemsBean> mGenres , List<RadioLikeBean.ItemsBean> list2 ) {
        this.mGenres = mGenres;
        this.list2 = list2;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Positions as decimal strings, e.g. ["0","3"] checks the first and fourth rows.
     * Integer.valueOf throws NumberFormatException on any non-numeric entry.
     */
    List<String> integers = new ArrayList<>();

    public void setIntegers( List<String> list ) {
        integers = list;
        notifyDataSetChanged();
    }

    /**
     * Passing a non-null mGenres shows music titles; passing null for it switches the rows to
     * list2.
     */
    public void onDateChange( List<MusicLikeBean.ItemsBean> mGenres , List<RadioLikeBean.ItemsBean> list2 ) {
        this.mGenres = mGenres;
        this.list2 = list2;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // For example, with mGenres null and list2 holding 5 items there are 5 rows.
        return mGenres != null ? mGenres.size() : list2.size();
    }

    @Override
    public Object getItem( int index ) {
        return mGenres != null ? mGenres.get(index) : list2.get(index);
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

        if (mGenres != null) {
            type = 1;
            viewHolder.textView1.setText(mGenres.get(position).getTitle());
        } else {
            type = 2;
            viewHolder.textView1.setText(list2.get(position).getTitle());
        }
        // Cleared before the loop so a recycled row does not keep its previous check. Duplicate
        // positions in integers only set the same check again.
        viewHolder.checkBox1.setChecked(false);
        for (String i : integers) {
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
