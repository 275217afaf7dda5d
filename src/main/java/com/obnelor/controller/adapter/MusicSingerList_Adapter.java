/*
 * Shows online artists as rows with a circular portrait, a display name and a like count. getView
 * reuses a ViewHolder kept in the row's tag and loads the portrait from getImageUrl(100) through
 * the shared ImageLoader. onDateChange replaces the whole list and requests a redraw.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.view.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.entities.OnlineArtist;

import java.util.List;

public class MusicSingerList_Adapter extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    List<OnlineArtist> beans;
    public MusicSingerList_Adapter(Context context, List<OnlineArtist> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader=ImageLoader.getInstance();

    }

    /**
     * Only the reference is stored, so later changes to the passed list affect what the adapter
     * reports. Callers should change the list and then call this method, so that
     * notifyDataSetChanged keeps the list view in step.
     */
    public void onDateChange(List<OnlineArtist> beans){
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. After that the holder travels
        // with the view through setTag and getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_frag3_list, null);
            holder.imageView = (CircularImageView) convertView.findViewById(R.id.music_bird_iv1);
            holder.textView1 = (TextView) convertView.findViewById(R.id.music_bird_tv1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.music_bird_tv2);
            holder.textView3=(TextView) convertView.findViewById(R.id.music_bird_line);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        OnlineArtist bean = beans.get(position);
        imageLoader.displayImage(bean.getImageUrl(100), holder.imageView, ImageOptHelper.UptateTouXian());
        String englishname=bean.getEnglish_name();
        // A null or empty English name shows just the name. Otherwise the English name is added in
        // brackets, so a name "X" with English name "Y" is shown as "X(Y)".
        if(englishname==null||englishname.equals("")){
            holder.textView1.setText(bean.getName());
        }else{
            holder.textView1.setText(bean.getName()+"("+englishname+")");
        }
        // Shows the "粉丝:" (fans) label followed by the like count, for example "粉丝:42".
        holder.textView2.setText("粉丝:" + bean.getCountLikes());
        return convertView;
    }

    class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        CircularImageView imageView;
    }

}
