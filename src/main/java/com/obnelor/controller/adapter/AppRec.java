/*
 * Feeds a RecyclerView with AppHot.ItemBean items, each a fixed-width tile showing an icon, a
 * title and a publisher. Item clicks go through the adapter itself. onBindViewHolder stores the
 * item as the row view's tag, and onClick reads it back and forwards the view and item to the
 * listener set with setOnItemClickListener.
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
import com.obnelor.controller.entity.AppHot;
import com.obnelor.controller.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AppRec extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Context used for inflating rows and creating FinalBitmap.
     */
    Context mContext;
    //所要展示的数据
    List<AppHot.ItemBean> list;
    //图片加载工具类
    ImageLoader loader;
    //屏幕宽度
    int with;
    //监听器
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * 获得数据
     *
     */
    public AppRec(Activity context, List<AppHot.ItemBean> list) {
        mContext = context;
        this.list = list;
        loader = ImageLoader.getInstance();
        // Screen width in pixels, read once, so the tile width stays as computed from this value.
        with = DensityUtil.getScreenWidthPixels(context);

    }
    @Override
    public void onClick(View v) {
        // Clicks with no listener set are ignored. The tag cast assumes onBindViewHolder has
        // already stored an ItemBean.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (AppHot.ItemBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Callback that receives the clicked row view and its item.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AppHot.ItemBean data);
    }

    /**
     * 创建ViewHolder
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        //加载适配器条目布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.iteam_logo, parent, false);

        // Each tile is a fixed fraction of the screen. On a 1080-pixel screen, 1080 / 4.1 ≈ 263.4,
        // which is cast down to 263, so about 4.1 tiles span the width.
        ViewGroup.LayoutParams lp2 = view.getLayoutParams();
        //设置条目宽度
        lp2.width = (int) (with/4.1);

        view.setLayoutParams(lp2);
        // One listener, the adapter, serves every row; the item is found from the view's tag.
        view.setOnClickListener(this);
        //返回自定义的ViewHolder
        return new myViewHolder(view);
    }

    /**
     * 绑定数据
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //获得ViewHolder
        myViewHolder vh = (myViewHolder) holder;

        //注意使用setTag方法保存对象
        vh.getView().setTag(list.get(position));
        // The same item was just tagged on the row view so that onClick can hand it out.
        AppHot.ItemBean bean = list.get(position);

            //加载图片
            FinalBitmap.create(mContext).display(vh.getImageView1(),bean.getIcon());

            // Title and publisher fill the two text views.
            vh.getTextView1().setText(bean.getTitle());
            vh.getTextView2().setText(bean.getPublisher());

    }

    /**
     * 获得数据个数
     */
    public int getItemCount() {
        // The count comes straight from the list given to the constructor.
        return list.size();
    }

    /**
     * 自定义ViewHolder
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        TextView textView1;
        TextView textView2;
        ImageView imageView1;
        ImageView imageView2;
        View view;
        int position = 0;

        /**
         * Looks up the tile's views once, so binding only has to set their content.
         */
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

        /**
         * Returns the row view that onBindViewHolder tags and onClick reads.
         */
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
