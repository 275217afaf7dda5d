/*
 * Feeds a RecyclerView with tiles for AppHotBean items, each about a third of the screen wide and
 * showing an icon, a title and a publisher. onCreateViewHolder inflates a tile, fixes its width
 * and registers this adapter as its click listener. onBindViewHolder stores the bound item in the
 * tile's tag and fills its views, and onClick reads that tag and hands the item to the listener
 * set through setOnItemClickListener.
 */
package com.obnelor.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.AppHotBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Main2_sub_Adapter2 extends RecyclerView.Adapter implements View.OnClickListener {

    List<AppHotBean.ItemBean> list;
    Context mContext;
    ImageLoader loader;
    /**
     * Null until setOnItemClickListener is called; clicks before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int screenWidth;

    public Main2_sub_Adapter2(Activity context, List<AppHotBean.ItemBean> list) {
        this.mContext = context;
        this.list = list;
        loader = ImageLoader.getInstance();
        // The screen width is read once here, and every tile created later is sized from this
        // value.
        screenWidth = DensityUtil.getScreenWidthPixels(context);
    }

    @Override
    public void onClick(View v) {
        //使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The cast holds because onBindViewHolder tags each tile with its AppHotBean.ItemBean
            // before the tile is shown.
            mOnItemClickListener.onItemClick(v, (AppHotBean.ItemBean) v.getTag());
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AppHotBean.ItemBean data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the view RecyclerView layout
        // params, which the width change below reads and modifies.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.music_logo_title, parent, false);
        //动态调整宽度
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        // On a screen 1080 pixels wide, 1080 / 3.1 is about 348.4, which the cast truncates to
        // 348, so three tiles fit with part of a fourth visible.
        params.width = (int) (screenWidth / 3.1);
        inflate.setLayoutParams(params);
        //点击时从itemView的Tag中获取数据
        inflate.setOnClickListener(this);
        return new myViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder myViewHolder = (myViewHolder) holder;
        View view = myViewHolder.getView();
        // The tag is reset on every bind, so it stays in step with the item when the holder is
        // recycled for another position.
        view.setTag(list.get(position));
        AppHotBean.ItemBean bean = list.get(position);
        loader.displayImage(bean.getIcon(), myViewHolder.getImageView1(), ImageOptHelper.NewsImage());
        myViewHolder.getTextView1().setText(bean.getTitle());
        myViewHolder.getTextView2().setText(bean.getPublisher());

    }

    @Override
    public int getItemCount() {
        // The count is read directly from the list given at construction; there is no method here
        // to replace it.
        return list.size();
    }

    /**
     * Caches a tile's child views, found once in the constructor so that binding needs no lookups.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        int position = 0;
        View view;
        TextView textView1;
        TextView textView2;
        ImageView imageView1;
        ImageView imageView2;

        public myViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            textView1 = (TextView) view.findViewById(R.id.music_name);
            textView2 = (TextView) view.findViewById(R.id.music_logo_name);
            imageView1 = (ImageView) view.findViewById(R.id.music_logo_picture);
            imageView2 = (ImageView) view.findViewById(R.id.music_logo_iv);
        }

        public TextView getTextView1() {
            return textView1;
        }

        public TextView getTextView2() {
            return textView2;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setTextView1(TextView textView1) {
            this.textView1 = textView1;
        }

        public void setTextView2(TextView textView2) {
            this.textView2 = textView2;
        }

        public ImageView getImageView1() {
            return imageView1;
        }

        public ImageView getImageView2() {
            return imageView2;
        }

        public void setImageView1(ImageView imageView1) {
            this.imageView1 = imageView1;
        }

        public void setImageView2(ImageView imageView2) {
            this.imageView2 = imageView2;
        }
    }
}
