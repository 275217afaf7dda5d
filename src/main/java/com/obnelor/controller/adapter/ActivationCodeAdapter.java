/*
 * Shows a list of ActivationCode entries. Each row holds the code's value, its key and a copy
 * button that puts the value on the clipboard and shows a toast.
 */
package com.obnelor.controller.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.ActivationCode;
import com.obnelor.controller.utils.DensityUtil;

import java.util.List;

public class ActivationCodeAdapter extends BaseAdapter {
    List<ActivationCode> list;
    Context context;

    public ActivationCodeAdapter(List<ActivationCode> list, Context content) {
        super();
        this.list = list;
        this.context = content;
    }

    /**
     * Replaces the list reference and redraws, so later getCount and getView read the new list.
     */
    public void setdatas(List<ActivationCode> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ActivationCode getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated without a parent. The holder is tagged before its views are looked up,
            // which works because the same object is filled in afterwards.
            convertView = LayoutInflater.from(context).inflate(R.layout.activation_item, null);
            convertView.setTag(mHolder);
            mHolder.num = (TextView) convertView.findViewById(R.id.txt_num);
            mHolder.copy = (TextView) convertView.findViewById(R.id.copy);
            mHolder.txt_yxnum = (TextView) convertView.findViewById(R.id.txt_yxnum);

        } else {
            mHolder = (ViewHolder) convertView.getTag();

        }
        // Final so the click listener below can copy this row's code.
        final ActivationCode code = getItem(position);

        // The value goes in txt_num and the key in txt_yxnum.
        mHolder.num.setText(code.getValue());

        mHolder.txt_yxnum.setText(code.getKey());

        // The listener is set on every bind, so a recycled row copies the code it now shows, not
        // the one it was created for.
        mHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = code.getValue();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                DensityUtil.makeText("复制成功");
            }
        });
        return convertView;
    }

    static class ViewHolder {


        TextView txt_yxnum;
        TextView num;
        TextView copy;

    }
}
