/*
 * Shows video entries as cards with a poster, a score, a title and a subtitle, never more than six
 * rows. Rows are recycled through a ViewHolder tag, and posters load through the shared
 * ImageLoader with ImageOptHelper.NewsImage options. onDateChange swaps the list and redraws.
 */
package com.obnelor.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.VideoListBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class threeList_Adapter3 extends BaseAdapter {
    /**
     * Starts as an empty list, so a null passed to the constructor leaves the adapter with zero
     * rows.
     */
    List<VideoListBean.DataBean.ListBean> list=new ArrayList<>();
    Context context;
    ImageLoader imageLoader;
    int width;
    float size;

    public threeList_Adapter3( Activity context, List<VideoListBean.DataBean.ListBean> list ) {
        // Only a non-null list replaces the empty default; onDateChange assigns whatever it is
        // given.
        if (list!=null){
            this.list = list;
        }
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        //获得屏幕宽度
        width = DensityUtil.getScreenWidthPixels(context);
        size = DensityUtil.dip2px(12.0f);
    }


    public void onDateChange( List<VideoListBean.DataBean.ListBean> list ) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Capped at six: 10 items give 6 rows, and 4 items give 4.
        return list.size()<6?list.size():6;
    }

    @Override
    public Object getItem( int index ) {
        return list.get(index);
    }

    @Override
    public long getItemId( int index ) {
        // All rows report id 0, so only positions tell rows apart.
        return 0;
    }

    @Override
    public View getView( final int position, View view, final ViewGroup parent ) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_mainfrag2_list_cyclerview, null);
            viewHolder = new ViewHolder();
            viewHolder.textView1 = (TextView) view.findViewById(R.id.item_mainfrag2_cv_tv1);
            viewHolder.textView2 = (TextView) view.findViewById(R.id.item_mainfrag2_cv_tv2);
            viewHolder.textView3 = (TextView) view.findViewById(R.id.item_mainfrag2_cv_tv3);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.item_mainfrag2_cv_iv1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        VideoListBean.DataBean.ListBean bean = list.get(position);
        // Here the poster URL is read from the bean directly, with no nested image object.
        imageLoader.displayImage(bean.getImage(), viewHolder.imageView, ImageOptHelper.NewsImage());

        // The score goes to setText exactly as the bean returns it, with no scaling.
        viewHolder.textView1.setText(bean.getScore());
        viewHolder.textView2.setText(bean.getTitle());
        viewHolder.textView3.setText(bean.getSub_title());
        return view;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }
}
