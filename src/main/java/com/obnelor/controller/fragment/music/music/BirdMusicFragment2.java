/*
 * Shows the rank lists from the SDK client in a pull-to-refresh XListView built in code, with
 * load-more turned off. paihan fetches on a new thread, and that worker stores the result in
 * mLists itself, replacing the list on a refresh and appending otherwise, then sends mHandler only
 * a bare message code. On the main thread the handler passes mLists to setMylist and ends loading
 * through onLoad, with true on success and false when the fetch returned null.
 */
package com.obnelor.controller.fragment.music.music;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obnelor.controller.R;
import com.obnelor.controller.adapter.Bird_Music_Adapter2;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.entity.RankTypeBean2;
import com.obnelor.controller.fragment.music.HeaderListMusic2_activity;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ListViewAnimation;
import com.obnelor.controller.view.XListView;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.RankListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲排行榜
 */
public class BirdMusicFragment2 extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    Bird_Music_Adapter2 adapter;
    List<RankTypeBean2> beans = new ArrayList<RankTypeBean2>();

    View mView;
    private XListView mXListView;
    private XiamiSDK mXiamiSDK;

    /**
     * Message codes: refesh after a non-null fetch, error after a null one.
     */
    public static final int refesh=1,error=3;
    /**
     * Written by paihan's worker thread and read by mHandler on the main thread.
     */
    private List<RankList> mLists;

    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message has no payload, because the data is already in mLists when it is
            // handled.
            if (msg.what == refesh){
                setMylist(mLists);
                onLoad(true);
            }else if (msg.what == error){
                setMylist(mLists);
                onLoad(false);
            }
        }
    };

    public BirdMusicFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once; later calls return the same list and its data.
        if(mXListView==null){
            mXListView = new XListView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mXListView.setSelector(new ColorDrawable(0));
            mXListView.setLayoutParams(params);
            initView();
        }
        return mXListView;

    }

    private void initView(){
        // getRankListsSync takes no page arguments, so there is no next page to request.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setDivider(getResources().getDrawable(R.color.lucency));
        mXListView.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
        mXListView.setAutoRefreshing();
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);
        String time=DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(time);
        // Non-null before the first fetch, so the error path can hand it to setMylist.
        mLists = new ArrayList<RankList>();
        mXiamiSDK = new XiamiSDK(getActivity().getApplicationContext(), "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
        // Starts the first fetch as a refresh, so its result replaces the empty list.
        paihan(true);
    }

    /**
     * Only the first call creates the adapter and the animation; later calls pass the list through
     * onDateChange.
     */
    public void setMylist(List<RankList> beans) {
        if (adapter == null) {
            adapter = new Bird_Music_Adapter2(getActivity(), beans);
            mXListView.setAdapter(adapter);
            //设置动画
           ListViewAnimation.setListViewAnimation(mXListView);
        }else {
            adapter.onDateChange(beans);
        }

    }

    /**
     * 获取排行榜
     */
    public void paihan(final boolean isxia){
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocking call, hence the worker thread.
                List<RankList> lists = mXiamiSDK.getRankListsSync();
                if (lists !=null){
                    // isxia true (refresh) replaces the list with the new result, and false
                    // appends it.
                    if (isxia) {
                        mLists = lists;
                    }else {
                        mLists.addAll(lists);
                    }
                }
                if (lists!=null){
                    mHandler.obtainMessage(refesh).sendToTarget();
                }else {
                    mHandler.obtainMessage(error).sendToTarget();
                }
            }
        }).start();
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is ignored and each other position is shifted down by one, so position 1
        // opens adapter item 0. A tap before any data has arrived does nothing.
        if (adapter == null || position < 1) {
            return;
        }
        RankListItem iten = (RankListItem) adapter.getItem(position-1);
        Intent intent = new Intent(getActivity(), HeaderListMusic2_activity.class);
        intent.putExtra("RankListItem",iten);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more both refetch the whole rank list; only the replace-or-append
        // choice differs.
        paihan(true);
    }

    @Override
    public void onLoadMore() {
        paihan(false);
    }
}
