/*
 * Shows TV recommendation entries as cards with a poster, a score, a title and a third line. The
 * optional constructor argument i fixes the row count when it is nonzero; otherwise the whole list
 * is shown. Each bind chooses the third line: it uses the timelong text when that text contains 集,
 * and the second title otherwise. Rows are recycled through a MyViewHolder tag, and posters load
 * through the shared ImageLoader with ImageOptHelper.NewsImage options.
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
import com.obnelor.controller.entity.tv_RecomendBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class threeList_Adapter5 extends BaseAdapter {
    List<tv_RecomendBean.DataBean.RecommendItemsBean> list;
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

    public threeList_Adapter5( Activity context, List<tv_RecomendBean.DataBean.RecommendItemsBean> list ) {
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        //获得屏幕宽度
        width = DensityUtil.getScreenWidthPixels(context);
        size = DensityUtil.dip2px(12.0f);
    }


    public threeList_Adapter5( Activity context, List<tv_RecomendBean.DataBean.RecommendItemsBean> list,int i ) {
        this.i=i;
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        //获得屏幕宽度
        width = DensityUtil.getScreenWidthPixels(context);
        size = DensityUtil.dip2px(12.0f);
    }

    /**
     * Replaces the list while keeping i, so a fixed row count survives the refresh.
     */
    public void onDateChange( List<tv_RecomendBean.DataBean.RecommendItemsBean> list ) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // For example, i=6 with 20 items gives 6 rows, and i=0 gives 20. When i is nonzero the
        // list is expected to hold at least i entries.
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
        final MyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_mainfrag2_list_cyclerview, null);
            viewHolder = new MyViewHolder();
            viewHolder.textView1 = (TextView) view.findViewById(R.id.item_mainfrag2_cv_tv1);
            viewHolder.textView2 = (TextView) view.findViewById(R.id.item_mainfrag2_cv_tv2);
            viewHolder.textView3 = (TextView) view.findViewById(R.id.item_mainfrag2_cv_tv3);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.item_mainfrag2_cv_iv1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        tv_RecomendBean.DataBean.RecommendItemsBean bean = list.get(position);
        // The poster comes from the bean's getPic_p value.
        imageLoader.displayImage(bean.getPic_p(), viewHolder.imageView, ImageOptHelper.NewsImage());

        viewHolder.textView1.setText(bean.getScore());
        viewHolder.textView2.setText(bean.getTitle());

        // getTimelong must not return null here, because contains is called on it. A value such as
        // "12集" is shown as it is; any value without 集 makes the row show the second title
        // instead.
        if (bean.getTimelong().contains("集")){
            viewHolder.textView3.setText(bean.getTimelong());
        }else {
            viewHolder.textView3.setText(bean.getSecond_title());
        }

        return view;
    }

    static class MyViewHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }
}
