/*
 * Feeds one list or grid of tiles, each with a picture, a title and a subtitle; the kind of data
 * is fixed when the adapter is built. Each constructor stores one list and sets type, and
 * getCount, getItem and getView then branch on type to read only that list, while the other lists
 * stay null. The onDateChange overload with the same parameter shape as the constructor that was
 * used swaps in a new list and asks the attached view to redraw. Pictures load through the shared
 * ImageLoader singleton, so a row can be returned before its picture arrives.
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
import com.obnelor.controller.entity.DayRecommendBean;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.utils.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class Main1_Music_Adapter1 extends BaseAdapter {

    private List<OnlineArtist> mArtists;
    private List<DailySongs> mDailys;
    private List<HotAlbums> mMalbums;
    private List<Album> albums;
    private List<SceneList> mGenres;
    private List<SceneList> mScene;
    List<DayRecommendBean> beans;
    Context context;
    ImageLoader imageLoader;
    int type;   //1 为 热门专辑    2 为 Daily Play    3 Genre   4歌手列表  5 情景音乐
    /**
     * Upper bound on the rows shown for type 3, where zero means no bound; only the three-argument
     * String constructor sets it.
     */
    int fixedCount=0;

  
    public Main1_Music_Adapter1(Context context, List<OnlineArtist> artists){
        this.mArtists = artists;
        this.context=context;
        // Type 4 is the one mode that getCount checks for a null list, so a null artist list shows
        // zero rows.
        type=4;
        imageLoader = ImageLoader.getInstance();
    }
    
    /**
     * The caller supplies type. For a value outside 1 to 5, getCount and getItem fall through to
     * beans, and getView fills no field of the row.
     */
    public Main1_Music_Adapter1(Context context, List<DayRecommendBean> list, int type){
        this.beans = list;
        this.context=context;
        this.type=type;
        imageLoader = ImageLoader.getInstance();
    }
    public Main1_Music_Adapter1(Context context, List<SceneList> list, String type){
        this.mGenres = list;
        this.context=context;
        this.type=3;
        imageLoader = ImageLoader.getInstance();
        // A non-null string must be a decimal integer, since Integer.valueOf throws
        // NumberFormatException otherwise; for example "6" caps a list of 10 genres at 6 rows,
        // while a list of 4 still shows 4.
        if(type!=null)
        {
            this.fixedCount=Integer.valueOf(type);
        }
    }
    /**
     * Neither string argument is read; they only give this constructor a signature distinct from
     * the genre one.
     */
    public Main1_Music_Adapter1(Context context, List<SceneList> list, String type, String m){
        this.mScene = list;
        this.context=context;
        this.type=5;
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * The extra string arguments here and below are never read and only separate the overloads,
     * because every List parameter erases to the same type and Java cannot overload on the element
     * type alone.
     */
    public Main1_Music_Adapter1(Context context, List<HotAlbums> list, String str1, String str2, String str3){
        this.mMalbums = list;
        this.context=context;
        this.type=1;
        imageLoader = ImageLoader.getInstance();
    }
    public Main1_Music_Adapter1(Context context, List<DailySongs> list, String str1, String str2, String str3, String s4){
        this.mDailys = list;
        this.context=context;
        this.type=2;
        imageLoader = ImageLoader.getInstance();
    }

    public void onDateChange(List<OnlineArtist> list) {
        this.mArtists = list;
        this.notifyDataSetChanged();
    }
    
    /**
     * The type argument is ignored; the type set by the constructor stays, so only beans is
     * replaced.
     */
    public void onDateChange(List<DayRecommendBean> list, int type) {
        this.beans = list;
        this.notifyDataSetChanged();
    }
    /**
     * Only the genre list is replaced; the string is not read and fixedCount keeps its constructor
     * value.
     */
    public void onDateChange(List<SceneList> list, String type) {
        this.mGenres = list;
        this.notifyDataSetChanged();
    }
    public void onDateChange(List<SceneList> list, String type, String m) {
        this.mScene = list;
        this.notifyDataSetChanged();
    }
    public void onDateChange(List<HotAlbums> list, String str1, String str2, String str3) {
        this.mMalbums = list;
        this.notifyDataSetChanged();
    }
    public void onDateChange(List<DailySongs> list, String str1, String str2, String str3, String s4) {
        this.mDailys = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Nested conditionals pick the list for type. For type 3 with fixedCount 6 and 10 genres,
        // the result is min(6, 10) = 6. Type 4 and the fallback return 0 for a null list, while
        // types 1, 2, 3 and 5 read their list directly.
        return type==1?mMalbums.size():
                type==2?mDailys.size():
                        type==3?(fixedCount!=0?Math.min(fixedCount,mGenres.size()):mGenres.size()):
                                type==4&&mArtists!=null?mArtists.size():
                                        type==5?mScene.size(): beans!=null?beans.size():0;
    }

    @Override
    public Object getItem(int arg0) {
        // Follows the same branch order as getCount, so the class of the returned object depends
        // on type and callers must cast to match it.
        return type==1?mMalbums.get(arg0):
                type==2?mDailys.get(arg0):
                        type==3?mGenres.get(arg0):
                                type==4?mArtists.get(arg0):
                                        type==5?mScene.get(arg0): beans.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // No holder is cached in the tag, so each call looks the child views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.music_logo_title, null);
        }
        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.music_logo_picture);
        ImageView imageView2 = (ImageView) convertView.findViewById(R.id.music_logo_iv);
        TextView tv1 = (TextView) convertView.findViewById(R.id.music_name);
        TextView tv2 = (TextView) convertView.findViewById(R.id.music_logo_name);
        if (type == 1) {
            tv1.setText(mMalbums.get(position).getAlbum_name());
            tv2.setText(mMalbums.get(position).getArtist_name());
            // The album logo URL is passed through ImageUtil.transferImgUrl with 200 before
            // loading, while genre and scene logos are loaded as given.
            String url = ImageUtil.transferImgUrl(mMalbums.get(position).getAlbum_logo(),200);
            imageLoader.displayImage(url, imageView1, ImageOptHelper.Image_kankan());
        } else if (type == 2) {
            // Only Daily Play rows make the second image visible; for the other types it keeps the
            // layout's own setting.
            imageView2.setVisibility(View.VISIBLE);
            tv1.setText(mDailys.get(position).getSong_name());
            tv2.setText(mDailys.get(position).getArtist_name());
            String url = ImageUtil.transferImgUrl(mDailys.get(position).getArtist_logo(),200);
            imageLoader.displayImage(url, imageView1, ImageOptHelper.Image_kankan());
        } else if (type == 3) {
            // Genre and scene rows have no subtitle, so the second text view is removed from the
            // layout and takes no space.
            tv2.setVisibility(View.GONE);
            tv1.setText(mGenres.get(position).getTitle());
            imageLoader.displayImage(mGenres.get(position).getLogo(), imageView1, ImageOptHelper.Image_kankan());
        } else if (type == 4) {
            tv1.setText(mArtists.get(position).getName());
            tv2.setText(mArtists.get(position).getArea());
            // The artist supplies its own image URL for the requested size of 200.
            imageLoader.displayImage(mArtists.get(position).getImageUrl(200), imageView1, ImageOptHelper.Image_kankan());
        }else if (type == 5) {
            tv2.setVisibility(View.GONE);
            tv1.setText(mScene.get(position).getTitle());
            imageLoader.displayImage(mScene.get(position).getLogo(), imageView1, ImageOptHelper.Image_kankan());
        }

        return convertView;
    }

}
