/*
 * Binds a list of VideoLikeBean items to rows of the same layout the history adapter uses, showing
 * a picture, a score, a title and a subtitle. A row is inflated only when no recycled view is
 * offered, and its child views are then kept in a ViewHolder attached as the tag for later binds.
 * onDateChange points the adapter at a new list and asks the view to redraw.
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
import com.obnelor.controller.entity.VideoLikeBean;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Main1_Music_Adapter11 extends BaseAdapter {

    private List<VideoLikeBean.ItemsBean> mGenres;
    Context context;
    ImageLoader imageLoader;

    public Main1_Music_Adapter11(Context context, List<VideoLikeBean.ItemsBean> mGenres) {
        this.mGenres = mGenres;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }


    public void onDateChange(List<VideoLikeBean.ItemsBean> mGenres) {
        this.mGenres = mGenres;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is read directly for the count, so it must not be null once the adapter is
        // attached.
        return mGenres.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mGenres.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position serves as the id, so an id follows list order and not the item itself.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Only rows inflated here get a ViewHolder tag, and the else branch relies on every
        // recycled row having come from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mainfrag2_list_cyclerview, null);
            viewHolder=new ViewHolder();
            viewHolder.textView1 =(TextView)convertView.findViewById(R.id.item_mainfrag2_cv_tv1);
            viewHolder.textView2 =(TextView)convertView.findViewById(R.id.item_mainfrag2_cv_tv2);
    
            viewHolder.textView3 =(TextView)convertView.findViewById(R.id.item_mainfrag2_cv_tv3);
            viewHolder.imageView =(ImageView)convertView.findViewById(R.id.item_mainfrag2_cv_iv1);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        VideoLikeBean.ItemsBean itemsBean = mGenres.get(position);
        // Every field is set on each bind, so recycled rows show only the current item; the
        // picture is fetched asynchronously with the NewsImage display options.
        imageLoader.displayImage(itemsBean.getImage(), viewHolder.imageView, ImageOptHelper.NewsImage());
        viewHolder.textView1.setText(itemsBean.getScore());
        viewHolder.textView2.setText(itemsBean.getTitle());
        viewHolder.textView3.setText(itemsBean.getSub_title());
        return convertView;
    }

    /**
     * Static holder for one row's views, looked up once per inflated row.
     */
    static class ViewHolder{
        TextView textView1;
        TextView textView2;
    
        TextView textView3;
        ImageView imageView;
    }
}
