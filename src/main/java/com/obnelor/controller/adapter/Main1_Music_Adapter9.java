/*
 * Binds a list of AppHistoryBean items to rows of the music_logo_title layout, showing each item's
 * icon, title and publisher. getView inflates a row only when none is offered for reuse, keeps its
 * child views in a ViewHolder set as the row's tag, and refills them on every call. onDateChange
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
import com.obnelor.controller.entity.AppHistoryBean;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Main1_Music_Adapter9 extends BaseAdapter {

    private List<AppHistoryBean.ItemsBean> mGenres;
    Context context;
    ImageLoader imageLoader;

    public Main1_Music_Adapter9(Context context, List<AppHistoryBean.ItemsBean> mGenres) {
        this.mGenres = mGenres;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void onDateChange(List<AppHistoryBean.ItemsBean> mGenres) {
        this.mGenres = mGenres;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes straight from the list; an empty list gives no rows.
        return mGenres.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mGenres.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position serves as the row id, so ids follow list order.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A fresh row has its child views looked up once and tagged; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_logo_title, null);
            viewHolder=new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.music_logo_picture);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.music_logo_iv);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.music_name);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.music_logo_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Both texts and the icon are set on each bind, so recycled rows show only the current
        // item. Icons use the ImageLogo display options rather than the NewsImage options the
        // video adapters use.
        viewHolder.textView1.setText(mGenres.get(position).getTitle());
        viewHolder.textView2.setText(mGenres.get(position).getPublisher());
        imageLoader.displayImage(mGenres.get(position).getIcon(), viewHolder.imageView, ImageOptHelper.ImageLogo());
        return convertView;
    }

    static class ViewHolder{
        ImageView imageView;
        ImageView imageView2;
        TextView textView1;
        TextView textView2;
    }
}
