/*
 * Backs an AdapterView list of app entries, each row showing an icon, a title, a formatted file
 * size and a formatted update time. getView reuses rows through a ViewHolder kept in each row's
 * tag and binds the entry again on every call. Tapping a row passes the entry's id to the
 * CallClick set with setCallClick, a callback type declared in Movies_Search_Adapter. onDateChange
 * swaps in a new list and asks the view to redraw.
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
import com.obnelor.controller.entity.AppListBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Main4_Adapter2 extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    List<AppListBean.DataBean> beans;
    /**
     * Null until setCallClick is called, and row taps do nothing while it is null.
     */
    private Movies_Search_Adapter.CallClick callClick;

    public Main4_Adapter2(Context context, List<AppListBean.DataBean> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * Replaces the list reference rather than copying items, then notifies observers so the count
     * and the rows are read again.
     */
    public void onDateChange(List<AppListBean.DataBean> beans) {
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final AppListBean.DataBean bean = beans.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflation and lookups sit in a try block, so a failure is logged with its stack
            // trace instead of thrown from here.
            try {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mainfrag4_list, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_mainfrag4_iv1);
                viewHolder.textView1 = (TextView) convertView.findViewById(R.id.item_mainfrag4_tv1);
                viewHolder.textView2 = (TextView) convertView.findViewById(R.id.item_mainfrag4_tv2);
                viewHolder.textView3 = (TextView) convertView.findViewById(R.id.item_mainfrag4_tv3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keeping the holder as the tag lets the else branch fetch the same views when this
            // row is reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A row gets a listener only when its entry has an id; otherwise the listener is cleared,
        // so a reused row does not keep firing for the entry it showed before.
        if (bean.getId() != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callClick != null) {
                        callClick.call(bean.getId());
                    }
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }
        viewHolder.textView1.setText(bean.getTitle());
        // Size and time are turned into strings by concatenation and then formatted by DensityUtil
        // helpers.
        viewHolder.textView2.setText(DensityUtil.getSize("" + bean.getFile_size()));
        viewHolder.textView3.setText(DensityUtil.getTime("" + bean.getUpdate_time()));
        imageLoader.displayImage(bean.getIcon(), viewHolder.imageView, ImageOptHelper.NewsImage());
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }


    public void setCallClick(Movies_Search_Adapter.CallClick callClick) {
        this.callClick = callClick;
    }
}
