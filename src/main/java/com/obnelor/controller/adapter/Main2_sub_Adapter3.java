/*
 * Feeds a RecyclerView with tiles for MoviesDetail_Bean info entries, each about half the screen
 * wide and showing a background picture and a combined title line. onCreateViewHolder inflates and
 * sizes each tile and makes this adapter its click listener. onBindViewHolder fills the tile and
 * tags it with its entry, and on a click that tagged entry goes to the listener registered through
 * setOnItemClickListener.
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
import com.obnelor.controller.entity.MoviesDetail_Bean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Main2_sub_Adapter3 extends RecyclerView.Adapter implements View.OnClickListener {

    List<MoviesDetail_Bean.DataBean.InfosBean> infolist;
    Context mContext;
    ImageLoader loader;
    /**
     * Stays null until set, and onClick then does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    int screenWidth;

    public Main2_sub_Adapter3(Activity context, List<MoviesDetail_Bean.DataBean.InfosBean> infos) {
        this.mContext = context;
        this.infolist = infos;
        loader = ImageLoader.getInstance();
        screenWidth = DensityUtil.getScreenWidthPixels(context);
    }

    @Override
    public void onClick(View v) {
        //使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The tag is always the InfosBean stored by onBindViewHolder, so this cast matches.
            mOnItemClickListener.onItemClick(v, (MoviesDetail_Bean.DataBean.InfosBean) v.getTag());
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MoviesDetail_Bean.DataBean.InfosBean data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the inflated view carries layout params
        // whose width can be changed below.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_mainfrag2_reclyview, parent, false);
        //动态调整宽度
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        // For 1080 pixels, 1080 / 2.1 is about 514.3, truncated to 514, giving two tiles with a
        // sliver of a third.
        params.width = (int) (screenWidth / 2.1);
        inflate.setLayoutParams(params);
        //点击时从itemView的Tag中获取数据
        inflate.setOnClickListener(this);
        return new myViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder myViewHolder = (myViewHolder) holder;
        View view = myViewHolder.getView();
        // Retagging on each bind keeps click data correct after a holder moves to another
        // position.
        view.setTag(infolist.get(position));
        MoviesDetail_Bean.DataBean.InfosBean bean = infolist.get(position);
        // The picture URL comes from the entry's nested background image, so getBg_Image must be
        // non-null for each bound entry.
        loader.displayImage(bean.getBg_Image().getPic_url(), myViewHolder.getImageView(), ImageOptHelper.NewsImage());
        // Title and subtitle are joined by a hyphen, so "A" and "B" become "A-B"; a null part
        // shows up as the text null through string concatenation.
        myViewHolder.getTextView1().setText(bean.getTitle()+"-"+bean.getSub_title());

    }

    @Override
    public int getItemCount() {
        return infolist.size();
    }

    /**
     * Holds one tile's text and image views, found once when the holder is built.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        int position = 0;
        View view;
        TextView textView1;
        ImageView imageView;

        public myViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            textView1 = (TextView) view.findViewById(R.id.item_reclyview_tv1);
            imageView = (ImageView) view.findViewById(R.id.item_reclyview_iv1);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView1() {
            return textView1;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setTextView1(TextView textView1) {
            this.textView1 = textView1;
        }

    }
}
