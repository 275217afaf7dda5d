/*
 * Lists the tracks of one radio album. Each row shows a 1-based rank, the track title, the album
 * name shared by every row, and the duration as minutes and seconds. onDateChange replaces the
 * track list and the album name together, then redraws. getView reuses a ViewHolder kept in the
 * row's tag.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.utils.BLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.text.SimpleDateFormat;
import java.util.List;

public class RadioAlbumAdapter extends BaseAdapter {
    SimpleDateFormat mDateFormat;
    Context context;
    ImageLoader imageLoader;
    List<Track> beans;
    String Albumname;
    public RadioAlbumAdapter(Context context, List<Track> beans, String Albumname) {
        mDateFormat=new SimpleDateFormat("HH:mm");
        this.beans = beans;
        this.context = context;
        this.Albumname=Albumname;
        imageLoader=ImageLoader.getInstance();

    }

    /**
     * The album name is passed with the tracks because every row's second line shows it. Updating
     * only one of the two would mislabel the rows.
     */
    public void onDateChange(List<Track> beans,String Albumname){
        this.beans = beans;
        this.Albumname=Albumname;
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
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_radio_album,null);
            viewHolder=new ViewHolder();
            viewHolder.textView1=(TextView)convertView.findViewById(R.id.music_headerlist_musicname);
            viewHolder.textView2=(TextView)convertView.findViewById(R.id.music_headerlist_singername);
            viewHolder.textView3=(TextView)convertView.findViewById(R.id.music_headerlist_line);
            viewHolder.textView4=(TextView)convertView.findViewById(R.id.music_headerlist_Rank);
            viewHolder.textView5=(TextView)convertView.findViewById(R.id.music_headerlist_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        Track album=beans.get(position);
        // The expression evaluates left to right, so position + 1 is integer addition before the
        // string join. Position 0 therefore shows "1.".
        viewHolder.textView4.setText(position+1+".");
        viewHolder.textView1.setText(album.getTrackTitle());

        viewHolder.textView2.setText(Albumname);
        // The track's duration (seconds) as minutes:seconds.
        String  time=String.format("%02d:%02d", album.getDuration() / 60, album.getDuration() % 60);
        viewHolder.textView5.setText(time);
        // Writes the track's download size, both play sizes and the formatted time to the log each
        // time a row is bound.
        BLog.e("this","播放长度："+album.getDownloadSize()+"   "+album.getPlaySize64()+"   "+album.getPlaySize32()+"  "+time);
        return convertView;
    }

    /**
     * Caches a row's five text views so a recycled row skips findViewById.
     */
    static class ViewHolder{
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }
}
