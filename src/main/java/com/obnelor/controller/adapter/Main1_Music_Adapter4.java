/*
 * Supplies a short fixed list of text labels, chosen by a type code, drawn as rows with a divider
 * view under each. initData builds a new list for the type and replaces beans; the constructor and
 * onDateChange both go through it, and onDateChange also asks the view to redraw. The divider is
 * hidden on the last row only.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Main1_Music_Adapter4 extends BaseAdapter {

    Context context;
    ImageLoader imageLoader;
    int type=1;//1为华语    2为欧美
    List<String> beans;

    public Main1_Music_Adapter4(Context context, int type) {
        this.context = context;
        this.type = type;
        initData(type);
        imageLoader = ImageLoader.getInstance();
    }

    private void initData(int type) {
        List<String> list = new ArrayList<>();
        // Types 1 and 2 each give three labels, and any other type leaves the list empty, so
        // getCount returns 0.
        if(type==1)
        {
            list.add("华语男歌手");
            list.add("华语女歌手");
            list.add("华语乐团");
        }else if (type==2){
            list.add("欧美男歌手");
            list.add("欧美女歌手");
            list.add("欧美乐团");
        }

        // A fresh list replaces the old one rather than the old one being cleared and refilled.
        beans = list;
    }

    public void onDateChange(int type) {
        initData(type);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int arg0) {
        return beans.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music_bird_title_3, null);
            viewHolder=new ViewHolder();
            viewHolder.textView1 = (TextView)convertView.findViewById(R.id.music_bird_tv1);
            viewHolder.textView2 = (TextView)convertView.findViewById(R.id.music_bird_line);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.textView1.setText(beans.get(position));
        // With three labels, position 2 is the last row, and its divider is made invisible but
        // keeps its space; positions 0 and 1 show it.
        if(position==getCount()-1)
        {
            viewHolder.textView2.setVisibility(View.INVISIBLE);
        }else {
            // Set explicitly because a recycled row may come from the last position with its
            // divider still hidden.
            viewHolder.textView2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    static class ViewHolder{
        TextView textView1;
        TextView textView2;
    }
}
