/*
 * One adapter serves six kinds of list: hot albums (1), daily songs (2), genres (3), artists (4),
 * scenes (5), and a DayReg list for any other value. Each constructor stores one list and fixes
 * listKind. getCount, getItem and getView then branch on listKind, so only the list that matches
 * the kind is ever read. Each onDateChange overload swaps a single list and requests a redraw. All
 * rows share one layout, filled with a title, a subtitle and an image loaded through the shared
 * ImageLoader.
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
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.DayReg;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.utils.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class Music_frag_like extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    /**
     * Only the genre kind (3) uses fixedCount. A nonzero value caps the rows shown, but never
     * beyond the list size.
     */
    int fixedCount=0;//不为0时，流派列表只显示这么多项
    private List<DailySongs> mDailys;
    private List<HotAlbums> mMalbums;
    private List<Album> albums;
    private List<OnlineArtist> mArtists;
    private List<SceneList> mScene;
    private List<SceneList> mGenres;
    List<DayReg> beans;
    int listKind;//1为热门专辑，2为每日推荐，3为流派，4为歌手，5为场景，其他为DayReg列表
    public Music_frag_like(Context context, List<OnlineArtist> list) {
        this.mArtists = list;
        this.context = context;
        listKind=4;
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * The caller chooses listKind here, but only beans is stored. A value from 1 to 5 would send
     * the count and item lookups to lists that are still null, so this constructor suits only the
     * DayReg kind.
     */
    public Music_frag_like(Context context, List<DayReg> beans, int listKind) {
        this.beans = beans;
        this.context = context;
        this.listKind = listKind;
        imageLoader = ImageLoader.getInstance();
    }

    public Music_frag_like(Context context, List<SceneList> mGenres, String fixedCount) {
        this.mGenres = mGenres;
        this.context = context;
        this.listKind = 3;
        imageLoader = ImageLoader.getInstance();
        // The cap is parsed from the string: null leaves it at 0 (no cap), and a non-numeric
        // string throws NumberFormatException.
        if(fixedCount!=null)this.fixedCount=Integer.valueOf(fixedCount);
    }

    /**
     * The trailing String arguments are never read. Their number only selects the overload, and so
     * the list kind: two for scenes, three for hot albums and four for daily songs.
     */
    public Music_frag_like(Context context,List<SceneList> mScene,String s1,String s2){//5为场景
        this.mScene=mScene;
        this.context = context;
        listKind=5;
        imageLoader=ImageLoader.getInstance();
    }
    public Music_frag_like(Context context, List<HotAlbums> lists, String s1, String s2, String s3) {
        this.mMalbums = lists;
        this.context = context;
        listKind = 1;
        imageLoader = ImageLoader.getInstance();
    }

    public Music_frag_like(Context context, List<DailySongs> dailys, String s1, String s2, String s3, String s4) {
        this.mDailys = dailys;
        this.context = context;
        listKind = 2;
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Each onDateChange overload must match the kind the adapter was built with. A list for
     * another kind is stored but never shown.
     */
    public void onDateChange(List<OnlineArtist> list){
        this.mArtists = list;
        notifyDataSetChanged();
    }
    /**
     * The listKind argument is not stored, so the kind stays as the constructor set it.
     */
    public void onDateChange(List<DayReg> beans,int listKind){
        this.beans = beans;
        notifyDataSetChanged();
    }
    public void onDateChange(List<SceneList> mGenres,String s1){
        this.mGenres=mGenres;
        notifyDataSetChanged();
    }
    public void onDateChange(List<SceneList> mScene,String s1,String s2){
        this.mScene=mScene;
        notifyDataSetChanged();
    }
    public void onDateChange(List<HotAlbums> mMalbums,String s1,String s2,String s3) {
        this.mMalbums = mMalbums;
        notifyDataSetChanged();
    }
    public void onDateChange(List<DailySongs> mDailys,String s1,String s2,String s3,String s4) {
        this.mDailys = mDailys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For genres, a cap of 6 with 10 genres gives min(6, 10) = 6 rows, and 6 with 4 genres
        // gives 4. A cap of 0 shows all genres.
        return listKind==1?mMalbums.size():listKind==2?mDailys.size():listKind==3?(fixedCount!=0?Math.min(fixedCount,mGenres.size()):mGenres.size())
                :listKind==4?mArtists.size():listKind==5?mScene.size():beans.size();
    }

    @Override
    public Object getItem(int position) {
        // The genre cap is not applied here, but the list view asks only for positions below
        // getCount.
        return listKind==1?mMalbums.get(position):listKind==2?mDailys.get(position):listKind==3?mGenres.get(position):
        listKind==4?mArtists.get(position):listKind==5?mScene.get(position):beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuse skips only the inflation. The four child views are looked up again on every call.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.music_log_tittle,null);
        }
        ImageView imageView=(ImageView)convertView.findViewById(R.id.music_logo_picture);
        ImageView imageView2=(ImageView)convertView.findViewById(R.id.music_logo_iv);
        TextView textView1=(TextView) convertView.findViewById(R.id.music_name);
        TextView textView2=(TextView) convertView.findViewById(R.id.music_logo_name);

        if(listKind==1){
            textView1.setText(mMalbums.get(position).getAlbum_name());
            textView2.setText(mMalbums.get(position).getArtist_name());
                // Hot-album logos, like daily-song artist logos below, go through
                // ImageUtil.transferImgUrl with 200 before they are loaded.
                String logo=ImageUtil.transferImgUrl(mMalbums.get(position).getAlbum_logo(), 200);
            imageLoader.displayImage(logo, imageView, ImageOptHelper.Image_kankan());
        }else if(listKind==2){
            imageView2.setVisibility(View.VISIBLE);
            textView1.setText(mDailys.get(position).getSong_name());
            textView2.setText(mDailys.get(position).getArtist_name());
            String logo=ImageUtil.transferImgUrl(mDailys.get(position).getArtist_logo(), 200);
            imageLoader.displayImage(logo, imageView, ImageOptHelper.Image_kankan());
        }else if(listKind==3){
            // Genre and scene rows have no subtitle, so the second text view is hidden for them.
            textView2.setVisibility(View.GONE);
            textView1.setText(mGenres.get(position).getTitle());
            imageLoader.displayImage(mGenres.get(position).getLogo(),imageView,ImageOptHelper.Image_kankan());
        }else if(listKind==4){
            textView1.setText(mArtists.get(position).getName());
            textView2.setText(mArtists.get(position).getArea());
            imageLoader.displayImage(mArtists.get(position).getImageUrl(200),imageView,ImageOptHelper.Image_kankan());
        }else if(listKind==5){
            textView2.setVisibility(View.GONE);
            textView1.setText(mScene.get(position).getTitle());
            imageLoader.displayImage(mScene.get(position).getLogo(),imageView,ImageOptHelper.Image_kankan());
        }
        return convertView;
    }


}
