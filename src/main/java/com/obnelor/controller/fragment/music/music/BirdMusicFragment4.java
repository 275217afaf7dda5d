/*
 * Shows scenes in a three-column grid, which is added as the header of a pull-to-refresh XListView
 * when data first arrives. Fetching goes through MusicDataHelper.MusicGenre, which receives a mode
 * and mHandler. The handler treats codes 1 and 2 as a scene list in msg.obj, updates mLists and
 * the grid, and ends loading through MusicDataHelper.onLoad. MusicDataHelper.error ends loading as
 * a failure and leaves the data as it was.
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
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.Main1_Music_Adapter1;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.fragment.music.HeaderListMusic4_activity;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ListViewAnimation;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XListView;
import com.selvanix.sdk.XiamiSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景
 */
public class BirdMusicFragment4 extends Fragment implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
    Main1_Music_Adapter1 adapter;
    /**
     * Kept across refreshes: code 1 clears and refills it, and code 2 extends it.
     */
    private ArrayList<SceneList> mLists = new ArrayList<SceneList>();

    View mView;
    private FixedGridView gridView;
    private XListView mXListView;
    private XiamiSDK mXiamiSDK;

    private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1: refresh (clear first), 2: load more
			case 1:
				mLists.clear();
			// Case 1 falls through to here, so a refresh clears and then adds. For example, a
			// refresh delivering 6 scenes after a list of 12 leaves 6.
			case 2:
				mLists.addAll((ArrayList<SceneList>) msg.obj);
				setMyGridView(mLists);
				MusicDataHelper.onLoad(true,mXListView);
				break;
			// The grid and mLists stay as they were; only the loading state ends.
			case MusicDataHelper.error:
				MusicDataHelper.onLoad(false,mXListView);
				break;

			default:
				break;
			}
		}
	};

    public BirdMusicFragment4() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mXListView == null) {
        	// The grid is created here but attached to the XListView only in setMyGridView.
        	gridView = new FixedGridView(getActivity());
        	AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        	gridView.setLayoutParams(params1);
        	gridView.setSelector(new ColorDrawable(0));

            mXListView = new XListView(getActivity());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            		AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            mXListView.setLayoutParams(params);
            mXListView.setAdapter(new EmptyAdapter());
            // Only pull-to-refresh is enabled, so the code 2 path is reached only if onLoadMore is
            // called.
            mXListView.setPullLoadEnable(false);
            mXListView.setPullRefreshEnable(true);
            mXListView.setDivider(getActivity().getResources().getDrawable(R.color.lucency));
            mXListView.setXListViewListener(this);
            String time=DensityUtil.formatDateTime(0);
            mXListView.setRefreshTime(time);

            mXiamiSDK = new XiamiSDK(getActivity().getApplicationContext(), "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
            initView();
        }
        return mXListView;

    }

    private void initView(){
		gridView.setHorizontalSpacing(DensityUtil.dip2px(getActivity(), 3));
		gridView.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 10));
		gridView.setNumColumns(3);
		int w = DensityUtil.dip2px(getActivity(), 5);
		int t = DensityUtil.dip2px(getActivity(), 25);
		int b = DensityUtil.dip2px(getActivity(), 35);
		gridView.setPadding(w, t, w, b);
		// Hidden until setMyGridView receives scenes.
		gridView.setVisibility(View.GONE);
		gridView.setFastScrollEnabled(false);
        gridView.setFastScrollAlwaysVisible(false);
		mXListView.setAutoRefreshing();
    }

    /**
     * Only the first call, while adapter is null, adds the grid as a header, so it is attached
     * once. Later calls pass the list through onDateChange, and every call shows the grid.
     */
    private void setMyGridView(List<SceneList> beans) {
        if (adapter == null) {
            adapter = new Main1_Music_Adapter1(getActivity(), beans,null);
            mXListView.addHeaderView(gridView);
            gridView.setAdapter(adapter);
          //设置动画
           ListViewAnimation.setListViewAnimation(gridView);
        }else {
            adapter.onDateChange(beans,null);
        }
		gridView.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The listener is set on the grid, not the XListView, so positions need no header offset.
        SceneList bean = (SceneList) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), HeaderListMusic4_activity.class);
        intent.putExtra("SceneList_bean",bean);
        startActivity(intent);
    }

	@Override
	public void onRefresh() {
		// Mode 1 comes back as the message code that clears the list before adding.
		MusicDataHelper.MusicGenre(1, mHandler);
	}

	@Override
	public void onLoadMore() {
		// Mode 2 comes back as the code that appends without clearing.
		MusicDataHelper.MusicGenre(2, mHandler);
	}

}
