/*
 * Drives a profile-detail list whose rows are the given beans followed by one extra row holding a
 * logout button. getItemViewType separates the two kinds so the list recycles them apart. getView
 * changes the visibility of views in each bean row according to its fixed position. The avatar row
 * at position 0 keeps a reference to its image view in img, which up uses later to load a new
 * picture into it.
 */
package com.obnelor.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.GrRenAdapterBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人中心详情页面ListView
 */

public class GeRenDetailsAdapter extends BaseAdapter {
    Activity context;
    List<GrRenAdapterBean> beans;
    ImageLoader imageLoader;
    /**
     * Avatar image view from the most recent bind of row 0; it stays null until that row has been
     * drawn, and up has no target before then.
     */
    ImageView img = null;

    public GeRenDetailsAdapter(Activity context, List<GrRenAdapterBean> beans) {
        this.beans = beans;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void onDateChange(List<GrRenAdapterBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the bean count, for the trailing logout row; 5 beans give 6 rows, with the
        // logout row at position 5.
        return beans.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The logout row has no bean, so null is returned at that position.
        return position == beans.size() ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the logout row and type 1 every bean row; together with the type count of 2,
        // this keeps recycled views matched to their own layout.
        return position == beans.size() ? 0 : 1;
    }

    /**
     * Reloads the avatar into the image view that row 0 last bound, using the avatar display
     * options.
     */
    public void up(String u) {
        imageLoader.displayImage(u, img, ImageOptHelper.Image_Touxian());
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View TV_zhuxiao = null;
        int type = getItemViewType(position);
        if (type == 1) {
            ViaHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_gerendetails, null);
                holder = new ViaHolder();
                holder.imageView1 = view.findViewById(R.id.item_geren_details_iv1);
                holder.imageView2 = view.findViewById(R.id.item_geren_details_iv2);
                holder.textView1 = view.findViewById(R.id.item_geren_details_tv1);
                holder.textView2 = view.findViewById(R.id.item_geren_details_tv2);
                holder.textView3 = view.findViewById(R.id.item_geren_details_tv3);
                holder.textView4 = view.findViewById(R.id.itemGeRenLine);
                view.setTag(holder);

            } else {
                holder = (ViaHolder) view.getTag();
            }
            // A recycled view may come from any position, so the default visibility of each view
            // is restored before the position-specific changes below.
            holder.imageView1.setVisibility(View.GONE);
            holder.textView2.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.textView3.setVisibility(View.VISIBLE);
            holder.textView4.setVisibility(View.GONE);
            if (position == 0) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.textView2.setVisibility(View.INVISIBLE);
                holder.textView4.setVisibility(View.INVISIBLE);
                // In row 0 the bean's count field is used as the avatar image URL, and the count
                // text view is made invisible.
                imageLoader.displayImage(beans.get(position).getCount(), holder.imageView1, ImageOptHelper.Image_Touxian());
                img = holder.imageView1;
            }
            if (position == 2) {
                holder.imageView2.setVisibility(View.INVISIBLE);
            }
            if (position == 3) {
                holder.textView3.setVisibility(View.GONE);
            }
            if (position == 4) {
                holder.textView4.setVisibility(View.INVISIBLE);
            }
            if (position == 6) {
                holder.textView3.setVisibility(View.GONE);
                holder.imageView2.setVisibility(View.INVISIBLE);
            }
            if (position == 7) {
                holder.textView4.setVisibility(View.INVISIBLE);
            }
            if (position == 9) {
                holder.textView3.setVisibility(View.GONE);
            }
            holder.textView1.setText(beans.get(position).getTitle());
            holder.textView2.setText(beans.get(position).getCount());
            TV_zhuxiao = view;
        } else if (type == 0) {
            // The logout row is inflated anew on each call; the passed-in view is not reused.
            TV_zhuxiao = LayoutInflater.from(context).inflate(R.layout.logout_btn, null);
            TV_zhuxiao.findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the in-memory user, writes null for the stored name and password in
                    // the xiaoniao preferences, then finishes the hosting activity. Holding
                    // context as an Activity is what allows the finish call here.
                    MyApp.setUerBean(null);
                    SharedPreferences spf = context.getSharedPreferences("xiaoniao", Context.MODE_PRIVATE);
                    spf.edit().putString("name", null).commit();
                    spf.edit().putString("password", null).commit();
                    context.finish();
                }
            });

        }
        return TV_zhuxiao;
    }

    static class ViaHolder {
        ImageView imageView1;
        ImageView imageView2;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
    }

}
