/*
 * Fills rows of a song chart with artist image, song name, artist name, a 1-based rank number and
 * a movement indicator derived from the song's change value. getView binds the common fields and
 * hands the movement display to setContext. setContext switches between a separate text view and
 * an arrow-plus-number group. onDateChange can replace the bean list.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 音乐 最热 页面 带有listView标题的 列表
 */
public class HeaderListMusic2_Adapter extends BaseAdapter {
    Context context;
    List<DailySongs> beans;
    ImageLoader imageLoader;

    public HeaderListMusic2_Adapter(Context context, List<DailySongs> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }


    public void onDateChange(List<DailySongs> beans) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_music_headerlist2, null);
            holder.imageView = view.findViewById(R.id.music_headerlist_iv1);
            holder.textView1 = view.findViewById(R.id.music_headerlist_musicname);
            holder.textView2 = view.findViewById(R.id.music_headerlist_singername);
            holder.textView3 = view.findViewById(R.id.music_headerlist_line);
            holder.ranking = (TextView) view.findViewById(R.id.music_headerlist_tv1);
            holder.textView4 = (TextView) view.findViewById(R.id.music_headerlist_tv3);
            holder.llt = (LinearLayout) view.findViewById(R.id.music_headerlist_llt1);
            holder.updowniv = (ImageView) view.findViewById(R.id.music_headerlist_down);
            holder.updowntv = (TextView) view.findViewById(R.id.music_headerlist_tv2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DailySongs song = beans.get(position);
        imageLoader.displayImage(song.getArtist_logo(), holder.imageView, ImageOptHelper.NewsImage());
        holder.textView1.setText(song.getSong_name());
        holder.textView2.setText(song.getArtist_name());
        // The rank is the 1-based position, so position 0 shows 1, styled through
        // DensityUtil.setTextType.
        DensityUtil.setTextType(holder.ranking, "" + (position + 1));
        // Ranks 1 to 3 (positions 0 to 2) get the R.color.my22c8a1 text color and all later ranks
        // get my888c8f. Both branches set a color, so a recycled row never keeps the previous
        // row's color.
        if (position > 2) {
            holder.ranking.setTextColor(context.getResources().getColor(R.color.my888c8f));
        } else {
            holder.ranking.setTextColor(context.getResources().getColor(R.color.my22c8a1));
        }
        setContext(song, holder);

        return view;
    }

    /**
     * Both branches set the visibility of textView4 and llt, so a recycled row always shows
     * exactly one of the two.
     */
    private void setContext(DailySongs song, ViewHolder holder) {
        int up = song.getChange();
        // A change above 1000 hides the arrow group and shows textView4 instead, restyling the
        // text that view already holds rather than setting new text.
        if (up > 1000) {
            holder.textView4.setVisibility(View.VISIBLE);
            DensityUtil.setTextType(holder.textView4, holder.textView4.getText().toString());
            holder.llt.setVisibility(View.GONE);
        } else {
            holder.textView4.setVisibility(View.GONE);
            holder.llt.setVisibility(View.VISIBLE);
            // Within the group, a change of 0 hides the arrow and shows 0. A negative change shows
            // the down arrow with its magnitude, so -5 shows 5. A positive change shows the up
            // arrow with the number itself, so 12 shows 12.
            if (up == 0) {
                holder.updowniv.setVisibility(View.GONE);
                holder.updowntv.setText(up + "");
            } else if (up < 0) {
                holder.updowniv.setVisibility(View.VISIBLE);
                holder.updowniv.setImageResource(R.mipmap.music_hot_down);
                holder.updowntv.setText(-up + "");
            } else {
                holder.updowniv.setVisibility(View.VISIBLE);
                holder.updowniv.setImageResource(R.mipmap.music_hot_up);
                holder.updowntv.setText(up + "");
            }
        }
    }

    class ViewHolder {
        ImageView imageView;
        LinearLayout llt;
        TextView ranking;
        TextView textView1;
        TextView textView2;
        TextView textView3;//分割线
        TextView textView4;
        ImageView updowniv;
        TextView updowntv;
    }

}
