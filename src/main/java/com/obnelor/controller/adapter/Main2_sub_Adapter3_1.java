/*
 * Shows sheet entries from a VideoListBean as fixed-width items, each with an image and a
 * title-type caption, and reports taps through OnRecyclerViewItemClickListener. The constructor
 * reads the screen width once, and onCreateViewHolder uses it to size every inflated item.
 * onCreateViewHolder also makes the adapter itself the click listener of each item view.
 * onBindViewHolder stores the bound SheetsBean as the view's tag, and onClick reads that tag back,
 * so the callback gets the entry the view shows at the moment of the tap. The list given to the
 * constructor is kept as the same object, not copied, and both the count and the binding read it.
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
import com.obnelor.controller.entity.VideoListBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Main2_sub_Adapter3_1 extends RecyclerView.Adapter implements View.OnClickListener {
    Context mContext;
    List<VideoListBean.DataBean.SheetsBean> infolist;
    ImageLoader loader;
    /**
     * Screen width in pixels, read once when the adapter is built; item widths come from it, so a
     * later width change only takes effect in a new adapter.
     */
    int with;

    /**
     * Null until setOnItemClickListener is called, and onClick ignores taps while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, VideoListBean.DataBean.SheetsBean data);

    }

    public Main2_sub_Adapter3_1(Activity mContext, List<VideoListBean.DataBean.SheetsBean> infolist) {
        this.mContext = mContext;
        this.infolist = infolist;
        loader = ImageLoader.getInstance();
        with = DensityUtil.getScreenWidthPixels(mContext);
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The cast holds because onBindViewHolder tagged this same view with a SheetsBean
            // before it could be shown and tapped.
            mOnItemClickListener.onItemClick(v, (VideoListBean.DataBean.SheetsBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_mainfrag2_reclyview, parent, false);
        // 实例化viewholder
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Item width is the screen width divided by 2.1 and truncated: on a 1080 px screen that
        // gives 514 px, so two items use 1028 px and leave 52 px.
        layoutParams.width = (int) (with / 2.1);
        v.setLayoutParams(layoutParams);
        // The adapter is the one listener for every item, and the tag tells items apart.
        v.setOnClickListener(this);
        myViewHolder vh = new myViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder vh = (myViewHolder) holder;
        View view = vh.getView();
        // Setting the tag on every bind keeps a recycled view in step with the entry it now
        // displays.
        view.setTag(infolist.get(position));
        VideoListBean.DataBean.SheetsBean sheetsBean = infolist.get(position);
        loader.displayImage(sheetsBean.getImg(), vh.getImageView(), ImageOptHelper.heJi_DianYing());
        // This overload takes 0 to 255, so 155 draws the image at about 61 percent opacity.
        vh.getImageView().setAlpha(155); //设置图片的透明度 ，
        // Title and type are joined with a dash, so title "A" and type "B" show as "A-B".
        vh.getTextView1().setText(sheetsBean.getTitle() + "-" + sheetsBean.getType());
    }

    @Override
    public int getItemCount() {
        return infolist.size();
    }

    /**
     * Looks up the caption and image views by id once, when the holder is built, so that binding
     * does not repeat the lookups.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        int position = 0;

        public myViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            textView1 = view.findViewById(R.id.item_reclyview_tv1);
            imageView = view.findViewById(R.id.item_reclyview_iv1);
        }


        View view;
        TextView textView1;
        ImageView imageView;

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
