/*
 * Shows a paged list of recommended collects from the SDK client in a pull-to-refresh XListView
 * that is built in code, not inflated. A refresh resets the page index to 1 and a load-more
 * increments it, and both then call yinyue, which fetches on a new thread and posts the page to
 * mHandler. On the main thread the handler replaces or extends mCollects, pushes it to the adapter
 * through setMylist and ends the loading state through onLoad. A failed fetch still redraws the
 * current list, but it ends loading with stopLoadMore_ow instead of stopLoadMore.
 */
package com.obnelor.controller.fragment.music.music;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obnelor.controller.R;
import com.obnelor.controller.adapter.Bird_Music_Adapter1;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.entity.OmnibusBean;
import com.obnelor.controller.fragment.music.HeaderListMusic1_activity;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ListViewAnimation;
import com.obnelor.controller.view.XListView;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲推荐
 */
public class BirdMusicFragment1 extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener{
    /**
     * Created on the first delivered page; until then the list shows an EmptyAdapter.
     */
    Bird_Music_Adapter1 adapter;
    List<OmnibusBean> beans = new ArrayList<OmnibusBean>();

    View mView;
    private XListView mXListView;
    private XiamiSDK mXiamiSDK;

    private static final int PAGE_SIZE = 10;
    /**
     * Static, so one page index is shared by all instances of this fragment.
     */
    private static int PAGE_INDEX = 1;
    public static final int MSG_REFRESH_COLLECTS = 1;
    public static final int MSG_ERROR_RESPOSE = 3;

    /**
     * Holds every page loaded so far. It is assigned only in initView and in mHandler, so it
     * changes only on the main thread.
     */
    private List<OnlineCollect> mCollects;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, which is why the worker thread posts here instead of touching views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_COLLECTS){
                // arg1 carries yinyue's isxia flag. A value of 1 (refresh) replaces the list with
                // the page, and 0 appends it, so page 2's 10 items after page 1's 10 give 20.
                if (msg.arg1 == 1) {
                    mCollects = (List<OnlineCollect>) msg.obj;
                }else {
                    mCollects.addAll((List<OnlineCollect>) msg.obj);
                }
                setMylist(mCollects);
                onLoad(true);
            } else if (msg.what == MSG_ERROR_RESPOSE) {
                // On error the list is redrawn unchanged, so rows already loaded stay visible.
                setMylist(mCollects);
                onLoad(false);
            }
        }
    };

    public BirdMusicFragment1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list is built only once and kept in a field, so a later onCreateView returns the
        // same XListView with its data and does not fetch again.
        if(mXListView==null){
            mXListView = new XListView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ColorDrawable(0) is fully transparent, so taps draw no selector highlight.
            mXListView.setSelector(new ColorDrawable(0));
            mXListView.setLayoutParams(params);
            initView();
        }
        return mXListView;

    }

    private void initView(){
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setDivider(getResources().getDrawable(R.color.lucency));
        mXListView.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
        mXListView.setAutoRefreshing();
        // Placeholder until setMylist swaps in the real adapter.
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);
        String time=DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(time);
        // Set before the first fetch, so an error response redraws an empty list rather than null.
        mCollects = new ArrayList<OnlineCollect>();
        mXiamiSDK = new XiamiSDK(getActivity().getApplicationContext(), "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
        yinyue(true);
    }

    /**
     * Only the first call creates the adapter and the list animation. Later calls hand the list to
     * the existing adapter through onDateChange. The parameter hides the beans field.
     */
    public void setMylist(List<OnlineCollect> beans) {
        if (adapter == null) {
            adapter = new Bird_Music_Adapter1(getActivity(), beans);
            mXListView.setAdapter(adapter);
            //设置动画
            ListViewAnimation.setListViewAnimation(mXListView);
        }else {
            adapter.onDateChange(beans);
        }

    }

    /**
     * 获取虾米的推荐们
     */
    public void yinyue(final boolean isxia){
        // getCollectsRecommendSync blocks, so it runs off the main thread, and its result reaches
        // the views only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineCollect>> results =
                        mXiamiSDK.getCollectsRecommendSync(PAGE_SIZE, PAGE_INDEX);
                // The page goes to the main thread, where the list that the adapter reads is
                // updated.
                if (results!=null){
                    mHandler.obtainMessage(MSG_REFRESH_COLLECTS, isxia ? 1 : 0, 0, results.second).sendToTarget();
                }else {
                    mHandler.obtainMessage(MSG_ERROR_RESPOSE).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * After 200 ms on the handler's thread, this ends load-more (normally if falg is true, through
     * stopLoadMore_ow if false). Both paths stop the refresh header and stamp the label with the
     * current time.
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
        // XListView positions count its header views, so these are subtracted. For example, with
        // one header, position 3 is adapter item 2.
        int index = position - mXListView.getHeaderViewsCount();
        // A tap before any data has arrived does nothing, because the adapter is still null.
        if (adapter!=null && adapter.getItem(index) != null) {
            Intent intent = new Intent(getActivity(), HeaderListMusic1_activity.class);
            OnlineCollect online = (OnlineCollect) adapter.getItem(index);
            intent.putExtra("OnlineCollect",online);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the replaced list begins with the first page.
        PAGE_INDEX = 1;
        yinyue(true);
    }

    @Override
    public void onLoadMore() {
        // The index is incremented before the fetch, so after a refresh (page 1) the first
        // load-more asks for page 2.
        PAGE_INDEX++;
        yinyue(false);
    }

}
