/*
 * Shows video sheet entries as cards with a poster, a score, a title and a subtitle. The optional
 * constructor argument i fixes the row count when it is nonzero; otherwise every list entry
 * becomes a row. Rows are recycled through a ViewHolder tag, and posters load through the shared
 * ImageLoader with ImageOptHelper.NewsImage options. onDateChange replaces the list but keeps i,
 * so a fixed count still holds after a refresh.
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
import com.obnelor.controller.entity.VideoSheetBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class threeList_Adapter4 extends BaseAdapter {
    List<VideoSheetBean.ListBean> list;
    Context context;
    ImageLoader imageLoader;
    /**
     * Screen width in pixels, read once at construction.
     */
    int width;
    /**
     * 12dp converted to pixels at construction.
     */
    float size;
    /**
     * Fixed row count; the default of 0 means the whole list is used.
     */
    int i;

    public threeList_Adapter4( Activity context, List<VideoSheetBean.ListBean> list ) {
        // The list is stored as given, so a null list fails on the first getCount call when i is
        // 0.
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        //获得屏幕宽度
        width = DensityUtil.getScreenWidthPixels(context);
        size = DensityUtil.dip2px(12.0f);
    }


    public  threeList_Adapter4( Activity context, List<VideoSheetBean.ListBean> list,int i ) {
        this.i=i;
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        //获得屏幕宽度
        width = DensityUtil.getScreenWidthPixels(context);
        size = DensityUtil.dip2px(12.0f);
    }


    public void onDateChange( List<VideoSheetBean.ListBean> list ) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // For example, i=3 with 8 items gives 3 rows, and i=0 gives 8. When i is nonzero the list
        // is expected to hold at least i entries, because getView indexes into it directly.
        return i!=0?i:list.size();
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
        VideoSheetBean.ListBean bean = list.get(position);
        imageLoader.displayImage(bean.getImage(), viewHolder.imageView, ImageOptHelper.NewsImage());

        // The score is shown exactly as returned, with no scaling.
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
