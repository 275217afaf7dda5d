/*
 * Shows singer categories and hot artists inside a pull-to-refresh XListView whose content is a
 * single inflated header layout. That header holds two short category lists, each backed by its
 * own Main1_Music_Adapter4, and a grid of hot artists that stays hidden until data arrives. A
 * refresh runs HotArtists on a new thread, which posts the artists to mHandler. The handler
 * replaces or extends mLists, fills the grid through setMyGridView and ends loading through
 * onLoad. onItemClick tells the three views apart by the parent argument and opens a different
 * screen for each.
 */
package com.obnelor.controller.fragment.music.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.Main1_Music_Adapter1;
import com.obnelor.controller.adapter.Main1_Music_Adapter4;
import com.obnelor.controller.fragment.music.BirdMusicFragment;
import com.obnelor.controller.fragment.music.HeaderListSinger1_activity;
import com.obnelor.controller.fragment.music.MusicSingerList_Activity;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ListViewAnimation;
import com.obnelor.controller.view.XListView;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.OnlineArtist;

import java.util.List;

/**
 * 歌手
 */
public class BirdMusicFragment3 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Message codes that HotArtists sends to mHandler.
     */
    public static final int refesh = 1;
    public static final int error = 3;
    Main1_Music_Adapter4 adaper1,adaper2;
    Main1_Music_Adapter1 mAdaper1;
    ListView mListView1_1,mListView1_2;
    GridView mGridView1;
    ScrollView msv;
    /**
     * Category codes indexed by row: the first list uses indices 0 to 2 and the second uses 3 to
     * 5. For example, second-list row 1 gives type[4], "english_F".
     */
    String[] type = {"chinese_M", "chinese_F", "chinese_B", "english_M", "english_F", "english_B"};

    private List<OnlineArtist> mLists;
    View mView;
    private XListView mXListView;
    private XiamiSDK mXiamiSDK;

    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refesh){
                // arg1 is 1 for a refresh, which replaces the artists, and 0 for load-more, which
                // appends them.
                if (msg.arg1 == 1) {
                    mLists = (List<OnlineArtist>) msg.obj;
                }else {
                    mLists.addAll((List<OnlineArtist>) msg.obj);
                }
                setMyGridView(mLists);
                onLoad(true);
            }else if (msg.what == error){
                setMyGridView(mLists);
                onLoad(false);
            }
        }
    };

    public BirdMusicFragment3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once; later calls return the same list and its data.
        if(mXListView==null){
            // Inflated without a parent, because the layout is attached only as an XListView
            // header below.
            mView = inflater.inflate(R.layout.fragment_music_bird_singer, null);
            mXListView = new XListView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mXListView.setLayoutParams(params);
            mXListView.setAdapter(new EmptyAdapter());
            mXListView.setPullLoadEnable(false);
            mXListView.setPullRefreshEnable(true);
            mXListView.setDivider(getActivity().getResources().getDrawable(R.color.lucency));
            // The whole inflated layout becomes a header, so the category lists and the grid
            // scroll with the pull-to-refresh list.
            mXListView.addHeaderView(mView);
            mXListView.setXListViewListener(this);
            String time=DensityUtil.formatDateTime(0);
            mXListView.setRefreshTime(time);
            mXListView.setAutoRefreshing();

            mXiamiSDK = new XiamiSDK(getActivity().getApplicationContext(), "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");

            mGridView1 = (GridView) mView.findViewById(R.id.frag_main1_gv1);
            // Hidden until setMyGridView receives artists.
            mGridView1.setVisibility(View.GONE);
            mGridView1.setOnItemClickListener(this);
            // The category lists are filled here at once and do not wait for the network.
            setList1();
        }

        return mXListView;

    }

    /**
     * 虾米热门歌手
     */
    private void HotArtists(final boolean isxia) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocking call, hence the worker thread.
                List<OnlineArtist> lists = mXiamiSDK.getHotArtistsSync(3);
                if (lists != null) {
                    // The artists go to the main thread, where the grid's list is updated.
                    mHandler.obtainMessage(refesh, isxia ? 1 : 0, 0, lists).sendToTarget();
                } else {
                    mHandler.obtainMessage(error).sendToTarget();
                }
            }

        }).start();
    }

    /**
     * Only the first call creates the grid adapter and its animation; later calls use
     * onDateChange. Every call shows the grid and registers the click listener again.
     */
    public void setMyGridView(List<OnlineArtist> beans) {
        if (mAdaper1 == null) {
            mAdaper1 = new Main1_Music_Adapter1(getActivity(), beans);
            mGridView1.setAdapter(mAdaper1);
            //设置动画
            ListViewAnimation.setListViewAnimation(mGridView1);
        } else {
            mAdaper1.onDateChange(beans);
        }
        mGridView1.setVisibility(View.VISIBLE);
        mGridView1.setOnItemClickListener(this);
    }

    private void setList1() {
        // Each category list gets its own adapter instance, and onItemClick reads the tapped name
        // back from the matching one.
        adaper1 = new Main1_Music_Adapter4(getActivity(),1);
        adaper2 = new Main1_Music_Adapter4(getActivity(),2);
        mListView1_1 = (ListView) mView.findViewById(R.id.frag_main1_count1);
        mListView1_2 = (ListView) mView.findViewById(R.id.frag_main1_count2);
        mListView1_1.setAdapter(adaper1);
        mListView1_2.setAdapter(adaper2);
        mListView1_1.setOnItemClickListener(this);
        mListView1_2.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the frag_main1_llt3 id starts an activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.frag_main1_llt3:
                Intent intent = new Intent(getActivity(), BirdMusicFragment.class);
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // The two lists and the grid share this listener, so the parent view decides which branch
        // runs.
        if (parent == mListView1_1) {
            intent = new Intent(getActivity(), MusicSingerList_Activity.class);
            // The first list's rows map directly to the first three codes.
            intent.putExtra("type", type[position]);
            intent.putExtra("name",(String) adaper1.getItem(position));
        } else if (parent == mListView1_2) {
            intent = new Intent(getActivity(), MusicSingerList_Activity.class);
            // The second list's rows are offset by 3, so row 0 gives type[3].
            intent.putExtra("type", type[position + 3]);
            intent.putExtra("name", (String) adaper2.getItem(position));
        } else if (parent == mGridView1) {
            // The grid has no header views, so its positions index the adapter directly.
            OnlineArtist Artist = (OnlineArtist) mAdaper1.getItem(position);
            intent = new Intent(getActivity(), HeaderListSinger1_activity.class);
            intent.putExtra("OnlineArtist", Artist);
        }
        startActivity(intent);
    }

    /**
     * After 200 ms this ends load-more (normally or through stopLoadMore_ow, depending on falg),
     * stops the refresh header and stamps the current time.
     */
    private void onLoad(final boolean falg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (falg){
                    mXListView.stopLoadMore();
                }else {
                    mXListView.stopLoadMore_ow();
                }
                mXListView.stopRefresh();
                String time=DensityUtil.formatDateTime(System.currentTimeMillis());
                mXListView.setRefreshTime(time);
            }
        }, 200);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more fetch the same hot artists; the flag only picks replace or append.
        HotArtists(true);
    }

    @Override
    public void onLoadMore() {
        HotArtists(false);
    }

}
