/*
 * Shows recordings as numbered rows with a name and a creation time. getView recycles rows through
 * a ViewHolder tag and writes a 1-based index into the first text view. It then restyles that
 * index as bold italic through setTextType. onDateChange swaps in a new list and tells the list
 * view to redraw.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.SoundSelfBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 录音列表的adapter
 */

public class SoundAdapter extends BaseAdapter {
    private List<SoundSelfBean.ListBean> list;
    Context context;
    ImageLoader imageLoader;


    public SoundAdapter(Context context,List<SoundSelfBean.ListBean> list){
        this.list=list;
        this.context=context;
        imageLoader=ImageLoader.getInstance();
    }


    /**
     * Keeps the caller's list reference instead of copying it, then notifies so the list view asks
     * for the count and rows again.
     */
    public void onDateChange(List<SoundSelfBean.ListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem( int index ) {
        return list.get(index);
    }

    @Override
    public long getItemId( int index ) {
        return index;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent ) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the row's XML layout
            // params without adding the row to the parent, which the list view does itself.
            convertView = LayoutInflater.from(this.context).
                    inflate(R.layout.manager_group_list_item_parent, parent, false);

            viewHolder.position = (TextView) convertView.findViewById(R.id.sound_rlt1_tv1);
            viewHolder.title = (TextView) convertView.findViewById(R.id.sound_rlt1_tv2);
            viewHolder.count = (TextView) convertView.findViewById(R.id.sound_rlt1_tv3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SoundSelfBean.ListBean itemBean = list.get(position);
        // The index shown is 1-based, so position 0 shows "1" and position 9 shows "10".
        viewHolder.position.setText(""+(position+1));
        viewHolder.title.setText(itemBean.getName());
        // The third text view holds the creation time text.
        viewHolder.count.setText(itemBean.getCreate_time());
        // This must run after setText, because setTextType wraps whatever text the view already
        // holds.
        setTextType(viewHolder.position);
        return convertView;
    }

    class ViewHolder {
        private TextView position;
        private TextView title;
        private TextView count;
    }

    /*将当前取到的字符设置为粗斜体*/
    private void setTextType(TextView tv) {
        // Builds the span from the view's current text. For a row showing "5", the span covers
        // indexes 0 to 1.
        SpannableString ss1 = new SpannableString(tv.getText());
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the span takes the style,
        // while text inserted at its start does not.
        ss1.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, tv.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置粗斜体
        tv.setText(ss1);
    }

}
