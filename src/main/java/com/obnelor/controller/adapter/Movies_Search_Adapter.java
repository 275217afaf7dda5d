/*
 * Shows search results in an AdapterView, each row holding a cover, a score taken from the show
 * type, a title and a subtitle. Both constructors read the screen width and a 12 dp size in
 * pixels, and the three-argument one also sets a row cap used by getCount. getView reuses rows
 * through a ViewHolder stored in the row's tag. It binds the row from the item at that position
 * and reports cover taps to CallClick as the position string. onDateChange replaces the list and
 * redraws.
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
import com.obnelor.controller.entity.tv_searchBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Movies_Search_Adapter extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    List<tv_searchBean.DataBean.ListBean> list;
    float size;
    int width;
    private CallClick callClick;
    /**
     * Row cap; 0, left by the two-argument constructor, means every item is shown.
     */
    int i;

    public Movies_Search_Adapter(Activity context, List<tv_searchBean.DataBean.ListBean> list) {
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        width = DensityUtil.getScreenWidthPixels(context);
        // 12 dp converted to pixels for the screen density.
        size = DensityUtil.dip2px(context, 12);
    }

    /**
     * A non-zero i caps the row count at i, or at the list size when the list is shorter.
     */
    public Movies_Search_Adapter(Activity context, List<tv_searchBean.DataBean.ListBean> list, int i) {
        this.i = i;
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        width = DensityUtil.getScreenWidthPixels(context);
        size = DensityUtil.dip2px(context, 12);
    }


    /**
     * The cap in i is kept, so the new list is still cut to at most i rows when i is non-zero.
     */
    public void onDateChange(List<tv_searchBean.DataBean.ListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // i 不为 0 时只显示前 i 项
        return i != 0 ? Math.min(i, list.size()) : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final tv_searchBean.DataBean.ListBean bean = list.get(position);
        if (convertView == null) {


            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainfrag2_list_cyclerview, null);
            viewHolder = new ViewHolder();
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.item_mainfrag2_cv_tv1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.item_mainfrag2_cv_tv2);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.item_mainfrag2_cv_tv3);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_mainfrag2_cv_iv1);
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener on every bind captures this call's position, so a reused row reports the
        // entry it now shows; only the cover image reacts to taps.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callClick != null) {
                    // The position is sent as a decimal string: position 3 gives "3".
                    callClick.call(position + "");
                }
            }
        });
        imageLoader.displayImage(list.get(position).getPic_url(), viewHolder.imageView, ImageOptHelper.NewsImage());
        // The show type is divided by 10 as a float, so 85 shows "8.5" and 90 shows "9.0".
        viewHolder.textView1.setText(list.get(position).getShow_type() / 10f + "");
        viewHolder.textView2.setText(list.get(position).getTitle());
        viewHolder.textView3.setText(list.get(position).getSub_title());
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }


    public void setCallClick(CallClick callClick) {
        this.callClick = callClick;
    }

    /**
     * Single-method tap callback; this adapter passes a position string, while Main4_Adapter2
     * passes an entry id.
     */
    public interface CallClick {
        public void call(String type);
    }
}
