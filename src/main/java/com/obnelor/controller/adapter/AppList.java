/*
 * Shows AppHot.ItemBean entries with an icon, a title, a formatted size and an update time. It
 * uses the iteam_app_msg layout and loads icons with Universal Image Loader.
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
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppList extends BaseAdapter {
	List<AppHot.ItemBean> beans;
	Context context;
	/**
	 * The shared ImageLoader instance, fetched once in the constructor and used by getView.
	 */
	ImageLoader imageLoader;
	public AppList(Context context, List<AppHot.ItemBean> beans) {
		this.beans  = beans;
		this.context = context;
		imageLoader = ImageLoader.getInstance();

	}

	/**
	 * Swaps the list reference and redraws. Callers must pass a non-null list, since getCount
	 * calls size on it.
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// New rows are inflated and their views cached in a ViewHolder tag; recycled rows read it
		// back.
		if (convertView==null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.iteam_app_msg,null);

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
		mHolder.textView2.setText(DensityUtil.getSize(bean.getFile_size()));
		mHolder.textView3.setText(DensityUtil.getTime(bean.getUpdate_time()));
		// Loads the icon URL into the row's image view, using the ImageLogo display options.
		imageLoader.displayImage(bean.getIcon(),mHolder.imageView, ImageOptHelper.ImageLogo());
		return convertView;
	}

	static class ViewHolder{
		ImageView imageView;
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}
}
