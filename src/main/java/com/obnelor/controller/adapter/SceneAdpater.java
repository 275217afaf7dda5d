/*
 * Shows the list of scenes followed by one extra "add" row. getCount returns the list size plus
 * one, and getItemViewType gives type 1 only at the position equal to the list size. The add row
 * is therefore always last and uses its own layout. now holds the index of the active scene, set
 * by setIndex: that row shows a visible icon and "已启用" (enabled), and the rest show "未启用" (not
 * enabled). bool chooses between each scene's own image and one shared generic image.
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
import com.obnelor.controller.entity.Scene;

import java.util.ArrayList;

public class SceneAdpater extends BaseAdapter {

    private ArrayList<Scene> list;
    private Context context;
    private LayoutInflater flater;
    private boolean bool;
    private int now=0;

    public SceneAdpater(ArrayList<Scene> list,Context context,boolean bool){
        this.list=list;
        this.context=context;
        this.bool=bool;
        flater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // For example, 3 scenes give 4 rows: positions 0 to 2 are scenes and position 3 is the add
        // row.
        return list.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only the index is stored, without notifyDataSetChanged. The caller must refresh the list for
     * the new mark to appear.
     */
    public void setIndex(int i){
        this.now=i;
    }

    public int getIndex(){
        return now;
    }

    /**
     * Two view types stop the list view from recycling a scene row into the add position or the
     * reverse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position==list.size()?1:0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(getItemViewType(i)==1){
            // The add row is inflated fresh on each call and never uses the recycled view.
            view=flater.inflate(R.layout.scene_iteam_add, null);
            return view;
        }else{
            ViewHolder vh;
            if(view==null){
                vh=new ViewHolder();
                view=flater.inflate(R.layout.iteam_scene, null);
                vh.img=(ImageView)view.findViewById(R.id.scene_iteam_image);
                vh.name=(TextView)view.findViewById(R.id.scene_iteam_name);
                vh.isconnect_img=(ImageView)view.findViewById(R.id.scene_iteam_isconnect);
                vh.isconnect=(TextView)view.findViewById(R.id.scene_iteam_switch);
                view.setTag(vh);
            }else vh=(ViewHolder)view.getTag();
            vh.name.setText(list.get(i).getName());
            // When bool is false, each scene shows its own drawable resource. When it is true,
            // every scene shows scene_other.
            if(!bool){
                vh.img.setImageResource(list.get(i).getImage());
            }else{
                vh.img.setImageResource(R.mipmap.scene_other);
            }

            if(i==now){
                vh.isconnect_img.setVisibility(View.VISIBLE);
                vh.isconnect.setText("已启用");
            }else{
                vh.isconnect_img.setVisibility(View.INVISIBLE);
                vh.isconnect.setText("未启用");
            }

            return view;
        }
    }

    private class ViewHolder{
        ImageView img;
        TextView name;
        ImageView isconnect_img;
        TextView isconnect;
    }
}
