/*
 * Lists MusicInfo tracks with a rank, the track name and an album name in 《》. The album comes from
 * the fixed str when one is given, else from each track.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.MusicInfo;

import java.util.List;

public class AlbumeDetailAdapter extends BaseAdapter {
    private List<MusicInfo> beans;
    private Context context;
    /**
     * Optional album name for every row; null means each track shows its own album.
     */
    private String str = null;

    public AlbumeDetailAdapter(Context context, List<MusicInfo> beans) {
        this.beans = beans;
        this.context = context;
    }

    public AlbumeDetailAdapter(Context context, List<MusicInfo> beans, String str) {
        this.beans = beans;
        this.context = context;
        this.str = str;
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
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder mHolder = null;
        // A new row is inflated and its four views are looked up once, then kept in the tag for
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_singer_headerlist1, null);
            mHolder = new ViewHolder();
            mHolder.textView1 = (TextView) convertView.findViewById(R.id.music_headerlist_musicname);

            mHolder.textView2 = (TextView) convertView.findViewById(R.id.music_headerlist_singername);
            mHolder.textView3 = (TextView) convertView.findViewById(R.id.music_headerlist_line);
            mHolder.textView4 = (TextView) convertView.findViewById(R.id.music_headerlist_Rank);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        MusicInfo bean = beans.get(position);
        // Evaluated left to right, so the addition happens before string conversion: position 0
        // shows "1" and position 9 shows "10".
        mHolder.textView4.setText(position + 1 + "");

        mHolder.textView1.setText(bean.getName());
        // With str set, for example to "Hits", every row shows 《Hits》 whatever the track's own
        // album is.
        if (str != null) {

            mHolder.textView2.setText("《" + str + "》");
        } else {
            mHolder.textView2.setText("《" + bean.getAlbume() + "》");
        }


        return convertView;
    }

    static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
    }
}
