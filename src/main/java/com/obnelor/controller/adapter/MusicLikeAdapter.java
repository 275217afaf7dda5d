/*
 * Backs a list of liked items taken from one of two lists, music entries or radio entries. mGenres
 * takes precedence: whenever it is non-null, the count, the items and the row contents all come
 * from it, and list2 is read only when mGenres is null. getView reuses a ViewHolder stored in the
 * row's tag, sets the title and loads a logo through the shared ImageLoader singleton.
 * onDateChange swaps both lists and asks the list view to redraw.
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
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.RadioLikeBean;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MusicLikeAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    private List<MusicLikeBean.ItemsBean> mGenres;
    List<RadioLikeBean.ItemsBean> list2;
    Context context;
    public MusicLikeAdapter(Context context, List<MusicLikeBean.ItemsBean> mGenres, List<RadioLikeBean.ItemsBean> list2) {
        this.mGenres=mGenres;
        this.list2=list2;
        this.context=context;
        // The ImageLoader singleton must already be initialised elsewhere in the app before
        // displayImage is called on it.
        imageLoader=ImageLoader.getInstance();
    }

    public void onDateChange(List<MusicLikeBean.ItemsBean> mGenres, List<RadioLikeBean.ItemsBean> list2){
        this.mGenres=mGenres;
        this.list2=list2;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // When mGenres is null, list2 must be non-null or this throws. For example, (null, [a, b])
        // gives a count of 2.
        return mGenres!=null?mGenres.size():list2.size();
    }

    @Override
    public Object getItem(int position) {
        return mGenres!=null?mGenres.get(position):list2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a new row. A recycled row gets its ViewHolder
        // back from the tag set here.
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_logo_title, null);
            viewHolder=new ViewHolder();
            viewHolder.imageView=(ImageView)convertView.findViewById(R.id.music_logo_picture);
            viewHolder.imageView2=(ImageView)convertView.findViewById(R.id.music_logo_iv);
            viewHolder.textView1=(TextView) convertView.findViewById(R.id.music_name);
            viewHolder.textView2=(TextView) convertView.findViewById(R.id.music_logo_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        if(mGenres!=null) {
            viewHolder.textView1.setText(mGenres.get(position).getTitle());
            // The album logo is preferred. An empty album logo falls back to the artist logo, so
            // every music row still requests an image.
            if (!mGenres.get(position).getAlbum_logo().equals("")) {
                imageLoader.displayImage(mGenres.get(position).getAlbum_logo(), viewHolder.imageView, ImageOptHelper.ImageLogo());
            } else {
                imageLoader.displayImage(mGenres.get(position).getArtist_logo(), viewHolder.imageView, ImageOptHelper.ImageLogo());
            }
        }else {
            viewHolder.textView1.setText(list2.get(position).getTitle());
            imageLoader.displayImage(list2.get(position).getCover(), viewHolder.imageView, ImageOptHelper.ImageLogo());
        }
        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row needs no further findViewById calls.
     */
    static class ViewHolder{
        ImageView imageView;
        ImageView imageView2;
        TextView textView1;
        TextView textView2;
    }
}
