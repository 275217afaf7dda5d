/*
 * Lists the entries of a VideoListBean's data list as fixed-width cards, each showing a cover
 * image, a score, a title and a subtitle, and forwards taps to an OnRecyclerViewItemClickListener.
 * The constructor pulls the list out of the bean and reads the screen width. onCreateViewHolder
 * sizes each inflated card from that width and makes the adapter the click listener of each card.
 * onBindViewHolder tags the card with its ListBean, and onClick hands that tag to the registered
 * listener. The list is the bean's own object rather than a copy, so changes made to it show only
 * after the adapter is notified.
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

import java.util.ArrayList;
import java.util.List;

public class Main2_sub_Adapter4 extends RecyclerView.Adapter implements View.OnClickListener {
    Context mContext;
    List<VideoListBean.DataBean.ListBean> list;
    VideoListBean sub_bean;
    ImageLoader loader;
    /**
     * Screen width in pixels, read at construction and used as the base for every card width.
     */
    int with;

    /**
     * Stays null until setOnItemClickListener is called; until then onClick does nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //interface   定义点击回调
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, VideoListBean.DataBean.ListBean data);

    }

    public Main2_sub_Adapter4(Activity mContext, VideoListBean sub_bean) {
        this.mContext = mContext;
        this.sub_bean = sub_bean;
        // A bean without data or list gives an empty list.
        list = sub_bean.getData() != null && sub_bean.getData().getList() != null
                ? sub_bean.getData().getList() : new ArrayList<VideoListBean.DataBean.ListBean>();
        loader = ImageLoader.getInstance();
        with = DensityUtil.getScreenWidthPixels(mContext);
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // The cast relies on onBindViewHolder having tagged this card with a ListBean.
            mOnItemClickListener.onItemClick(v, (VideoListBean.DataBean.ListBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_mainfrag2_list_cyclerview, parent, false);
        // 实例化viewholder
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Card width is the screen width divided by 3.1 and truncated: a 1080 px screen gives 348
        // px, so three cards fill 1044 px.
        layoutParams.width = (int) (with / 3.1);
        v.setLayoutParams(layoutParams);
        // The adapter is the single listener for all cards, and the tag, not the position, tells
        // which entry was tapped.
        v.setOnClickListener(this);
        myViewHolder vh = new myViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder vh = (myViewHolder) holder;
        View view = vh.getView();
        // Tagging again on each bind keeps a recycled card pointing at the entry it now shows.
        view.setTag(list.get(position));
        VideoListBean.DataBean.ListBean listBean = list.get(position);
        // displayImage loads the cover with the NewsImage options, and the text views below are
        // filled straight away.
        loader.displayImage(listBean.getImage(), vh.getImageView(), ImageOptHelper.NewsImage());

        // Score, title and subtitle go to tv1, tv2 and tv3 in that order, the ids the holder
        // looked up.
        vh.getTextView1().setText(listBean.getScore());
        vh.getTextView2().setText(listBean.getTitle());
        vh.getTextView3().setText(listBean.getSub_title());

    }

    @Override
    public int getItemCount() {
        // This counts the list taken from the bean, which is empty when the bean had no data or no
        // list.
        return list.size();
    }

    /**
     * Caches the card view, its three text views and its image view, found by id once when the
     * holder is created.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        int position = 0;

        public myViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            textView1 = view.findViewById(R.id.item_mainfrag2_cv_tv1);
            textView2 = view.findViewById(R.id.item_mainfrag2_cv_tv2);
            textView3 = view.findViewById(R.id.item_mainfrag2_cv_tv3);
            imageView = view.findViewById(R.id.item_mainfrag2_cv_iv1);
        }

        View view;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView1() {
            return textView1;
        }

        public TextView getTextView2() {
            return textView2;
        }

        public TextView getTextView3() {
            return textView3;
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

        public void setTextView2(TextView textView2) {
            this.textView2 = textView2;
        }

        public void setTextView3(TextView textView3) {
            this.textView3 = textView3;
        }
    }
}
