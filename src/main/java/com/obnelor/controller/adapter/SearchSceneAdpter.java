/*
 * Binds a list of DailySongs to rows that show an artist image, a song name, the singers and a
 * selectable marker icon. getView inflates each row once and keeps its child views in a ViewHolder
 * stored as the row's tag, so recycled rows skip the findViewById lookups. Artist images load
 * through a FinalBitmap instance created for this adapter. The showBtn flag, fixed at
 * construction, decides whether the marker shows on every row.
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
import com.obnelor.controller.entity.DailySongs;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * Description: 搜索的场景歌曲列表adapter
 */

public class SearchSceneAdpter extends BaseAdapter {
    private ArrayList<DailySongs> list;
    private Context context;
    /**
     * When false the marker is made INVISIBLE rather than GONE, so it still takes its layout space
     * and rows keep the same layout.
     */
    private boolean showBtn;
    private final LayoutInflater flater;
    private final FinalBitmap fb;

    public SearchSceneAdpter( ArrayList<DailySongs> list, Context context,boolean showBtn ) {
        this.list = list;
        this.context = context;
        this.showBtn = showBtn;
        flater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Image loader bound to this context; getView hands it each row's image view together with
        // the item's artist logo value.
        fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // Rows come straight from the list given to the constructor, so that list must not be
        // null.
        return list.size();
    }

    @Override
    public Object getItem( int position ) {
        return list.get(position);
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();

            // Inflated with a null parent, so the layout params of the XML root are not applied to
            // the row.
            convertView = flater.inflate(R.layout.scene_music_iteam,
                    null);
            vh.img = (ImageView) convertView
                    .findViewById(R.id.music_headerlist_iv1);
            vh.name = (TextView) convertView
                    .findViewById(R.id.music_headerlist_musicname);
            vh.singername = (TextView) convertView
                    .findViewById(R.id.music_headerlist_singername);
            vh.change = (ImageView) convertView
                    .findViewById(R.id.change_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, not only after inflation, because a recycled row keeps
        // whatever state its previous item left behind.
        if (showBtn) {
            vh.change.setVisibility(View.VISIBLE);
        } else {
            vh.change.setVisibility(View.INVISIBLE);
        }
        DailySongs item = (DailySongs) list.get(position);
        fb.display(vh.img, item.getArtist_logo());
        vh.name.setText(item.getSong_name());
        vh.singername.setText(item.getSingers());
        // The selected state mirrors the item's flag and is reset on each bind, so a recycled row
        // never shows the previous item's selection.
        vh.change.setSelected(item.isSelected());
        return convertView;
    }

    private class ViewHolder {
        //歌手头像
        ImageView img;
        //歌名
        TextView name;
        //歌手
        TextView singername;
        // 选择按钮
        ImageView change;
    }
}
