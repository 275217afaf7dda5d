/*
 * Feeds system message items to an AdapterView, one row per item showing a title, a creation time
 * and a description. getView inflates a row only when no recycled view is given, keeps the three
 * text views in a ViewHolder stored as the row's tag, and fills them from the item at that
 * position. onDateChange replaces the list reference and triggers a redraw.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.MessaggeDean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessaggeAdapter extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    private List<MessaggeDean.ItemBean> list;

    public MessaggeAdapter(Context context, List<MessaggeDean.ItemBean> list) {
        this.list = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * The new list is used as given, not copied, and the notification makes the view read the
     * count and rows again.
     */
    public void onDateChange(List<MessaggeDean.ItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_systemmessagge, null);
            viewHolder.title = convertView.findViewById(R.id.item_messagge_title);
            viewHolder.time = convertView.findViewById(R.id.item_messagge_time);
            viewHolder.count = convertView.findViewById(R.id.item_messagge_count);
            // Storing the holder in the tag lets a recycled row skip inflation and the id lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessaggeDean.ItemBean bean = list.get(position);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.time.setText(bean.getCreate_time());
        // The view named count receives the item's description text.
        viewHolder.count.setText(bean.getDescription());

        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView count;
    }
}
