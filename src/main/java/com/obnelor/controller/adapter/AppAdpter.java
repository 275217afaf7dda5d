/*
 * Shows AppHot.ItemBean entries as rows with an icon, a title, a formatted file size and a
 * formatted update time. onDateChange swaps in a new list and redraws. Icons load through
 * FinalBitmap.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.AppHot;
import com.obnelor.controller.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AppAdpter extends BaseAdapter {
	List<AppHot.ItemBean> beans;
	Context context;
	ImageLoader imageLoader;



	public AppAdpter(Context context, List<AppHot.ItemBean> beans) {
		this.beans  = beans;
		this.context = context;
		imageLoader = ImageLoader.getInstance();

	}

	/**
	 * Replaces the list reference, not its contents, so the caller's old list is no longer read.
	 */
	public void onDateChange(List<AppHot.ItemBean> datas){
		this.beans = datas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {

		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
		// holder.
		if (convertView==null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.iteam_app,null);

			mHolder.imageView = (ImageView) convertView.findViewById(R.id.item_mainfrag4_iv1);
			mHolder.textView1 = (TextView) convertView.findViewById(R.id.item_mainfrag4_tv1);
			mHolder.textView2 = (TextView) convertView.findViewById(R.id.item_mainfrag4_tv2);
			mHolder.textView3 = (TextView) convertView.findViewById(R.id.item_mainfrag4_tv3);

			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		AppHot.ItemBean bean = beans.get(position);
		mHolder.textView1.setText(bean.getTitle());
		// Size and time are passed raw to DensityUtil, which returns the display strings.
		mHolder.textView2.setText(DensityUtil.getSize(bean.getFile_size()));
		mHolder.textView3.setText(DensityUtil.getTime(bean.getUpdate_time()));
		// A FinalBitmap instance is created on each bind to load the icon URL into the image view.
		FinalBitmap.create(context).display(mHolder.imageView,bean.getIcon());
		return convertView;
	}

	static class ViewHolder{
		ImageView imageView;
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}
}
