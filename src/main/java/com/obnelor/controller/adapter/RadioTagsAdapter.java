/*
 * Shows each Tag's name in the item_radio_tag layout; onDateChange replaces the list by reference
 * and redraws.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.util.List;

/**
 * Lists the tags of the chosen radio category, one name a row.
 */
public class RadioTagsAdapter extends BaseAdapter {
    Context context;
    List<Tag> tags;

    public RadioTagsAdapter(Context context, List<Tag> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * The new list must not be null, as getCount reads its size without a check.
     */
    public void onDateChange(List<Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; the name is set on every bind, so a recycled row shows
            // its new tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_tag, null);
        }
        ((TextView) convertView.findViewById(R.id.radio_tag_name)).setText(tags.get(position).getTagName());
        return convertView;
    }
}
