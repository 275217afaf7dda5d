/*
 * Builds a strip of category labels from AppSortBean data. Myposition marks the selected label,
 * which gets the shape_line_1 underline while the others get shape_line_2. Each item is a TextView
 * created in code, one fifth of the screen width wide. A click moves the selection, rebinds every
 * item, puts the category in the clicked view's tag and then calls the listener, which can read
 * the chosen category from getTag().
 */
package com.obnelor.controller.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.AppSortBean;
import com.obnelor.controller.utils.DensityUtil;

import java.util.List;

public class RecViewAdapter extends RecyclerView.Adapter {
    int Myposition = 0;
    Activity activity;
    List<AppSortBean.DataBean> cate;
    private APPOnClickListener listener;

    public RecViewAdapter(List<AppSortBean.DataBean> cate, int Myposition, Activity activity,APPOnClickListener listener) {
        this.cate = cate;
        this.Myposition = Myposition;
        this.activity = activity;
        this.listener=listener;
    }

    /**
     * Called only from the click handler. notifyDataSetChanged rebinds every item, so the
     * previously selected label loses its underline.
     */
    private void setMyposition(int myposition) {
        this.Myposition = myposition;
        notifyDataSetChanged();
    }

    /**
     * setCompoundDrawablesRelativeWithIntrinsicBounds exists only from API 17, which the
     * annotation declares for this method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int width = DensityUtil.getScreenWidthPixels(activity);
        // For example, a screen 1080 pixels wide gives tabs 216 pixels wide, so five fit across.
        ViewGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.shape_line_2);
        TextView textView_press = new TextView(activity);
        textView_press.setTextColor(activity.getResources().getColor(R.color.white));
        textView_press.setTextSize(16);
        textView_press.setGravity(Gravity.CENTER);
        textView_press.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable);
        textView_press.setLayoutParams(layoutParams);

        return new MyViewHolder(textView_press);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder Myholder = (MyViewHolder) holder;
        final TextView TV = Myholder.getTextView();
        TV.setText(cate.get(position).getLabel());
        Drawable drawable;
        // Recycled items are rebound here, so the underline is chosen again on every bind, not
        // only at creation.
        if (Myposition == position) {
            drawable = activity.getResources().getDrawable(R.drawable.shape_line_1);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.shape_line_2);
        }
        TV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyposition(position);
                // The tag is set before the listener runs, so onclick(v) can read the DataBean
                // from v.getTag(). v is this TextView because the click handler is attached to it.
                TV.setTag(cate.get(position));
                listener.onclick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cate.size();
    }

    /**
     * The callback receives the clicked TextView, whose tag holds the selected
     * AppSortBean.DataBean.
     */
    public interface APPOnClickListener {
        public void onclick(View view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

         public MyViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
