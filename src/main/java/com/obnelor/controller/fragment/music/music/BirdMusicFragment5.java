/*
 * Shows a pull-to-refresh list whose only visible content is a three-column grid of scenes, placed
 * in the list as a header view. onCreateView builds both views once and keeps them in fields, and
 * initView starts the first fetch through MusicDataHelper.MusicScene, with mHandler as the
 * callback. The handler handles what 1 (replace) and what 2 (append) by updating mLists, rebinding
 * the grid through setMyGridView and ending the list's loading state; MusicDataHelper.error ends
 * it as failed. Tapping a grid cell opens HeaderListMusic4_activity with the tapped SceneList.
 */
package com.obnelor.controller.fragment.music.music;

import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class BirdMusicFragment5 extends Fragment implements  AdapterView.OnItemClickListener,XListView.IXListViewListener {
    View mView;
    private FixedGridView gridView;
    private XListView mXListView;
    Main1_Music_Adapter1 adapter;
    private ArrayList<SceneList> mLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views already built by an earlier call are returned as they are, so recreating the view
        // neither rebuilds the widgets nor refetches data.
        if (mXListView == null) {
            gridView = new FixedGridView(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(layoutParams);
            // The grid stays hidden until the first successful result; setMyGridView makes it
            // visible.
            gridView.setVisibility(View.GONE);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mXListView = new XListView(getActivity());
            mXListView.setLayoutParams(layoutParams);
            // The list's own adapter never gets rows; every item is drawn by the grid that
            // setMyGridView adds as a header.
            mXListView.setAdapter(new EmptyAdapter());
            // With pull-to-load off, a gesture only triggers onRefresh, so the append path (what
            // 2) is reached only through onLoadMore.
            mXListView.setPullLoadEnable(false);
            mXListView.setPullRefreshEnable(true);
            mXListView.setAutoRefreshing();
            mXListView.setDivider(getActivity().getResources().getDrawable(R.color.lucency));
            mXListView.setXListViewListener(this);

            String dateTime = DensityUtil.formatDateTime(0);
            mXListView.setRefreshTime(dateTime);
            initView();
        }


        return mXListView;
    }
    private void initView() {
        gridView.setHorizontalSpacing(DensityUtil.dip2px(getActivity(), 3));
        gridView.setVerticalSpacing(DensityUtil.dip2px(getActivity(), 10));
        // Three columns; the spacing and padding below are converted from dp so the layout scales
        // with screen density.
        gridView.setNumColumns(3);
        int sidepadding = DensityUtil.dip2px(getActivity(), 5);
        int toppadding = DensityUtil.dip2px(getActivity(), 25);
        int buttompadding = DensityUtil.dip2px(getActivity(), 35);
        gridView.setPadding(sidepadding, toppadding, sidepadding, buttompadding);
        gridView.setOnItemClickListener(this);
        // The first load uses code 1, the same one onRefresh passes, so the first result replaces
        // mLists.
        MusicDataHelper.MusicScene(1, mHandler);
    }
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // a refresh replaces the list, then falls through to append
                    mLists.clear();

                // Both cases rebind the grid from the whole mLists and report success to the list,
                // which ends its pull state.
                case 2:
                    mLists.addAll((ArrayList<SceneList>) msg.obj);

                    setMyGridView(mLists);
                    MusicDataHelper.onLoad(true, mXListView);
                    break;
                // On failure mLists and the grid keep their previous contents; only the list's
                // pull state is ended.
                case MusicDataHelper.error:
                    MusicDataHelper.onLoad(false, mXListView);
                    break;
            }

        }
    };
    /**
     * The first call creates the adapter and attaches the grid as a header. Later calls pass the
     * new data to the same adapter. The list passed in is always mLists.
     */
    private void setMyGridView(List<SceneList> beans) {
                if (adapter == null) {
                    adapter = new Main1_Music_Adapter1(getActivity(),(List<SceneList>)beans,  null, null);
                    // The header is added only in this branch, so it is attached once; doing it on
                    // every result would stack duplicate grids.
                    mXListView.addHeaderView(gridView);
                    gridView.setAdapter(adapter);
                    ListViewAnimation.setListViewAnimation(gridView);
                } else {
                    adapter.onDateChange((List<SceneList>)beans, null, null);
                }
                gridView.setVisibility(View.VISIBLE);

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the grid, which has no header of its own, so it indexes the
        // adapter directly.
        SceneList bean=(SceneList) (adapter.getItem(position));
        Intent intent=new Intent(getActivity(),HeaderListMusic4_activity.class);
        intent.putExtra("SceneList_bean",bean);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        MusicDataHelper.MusicScene(1, mHandler);
    }

    @Override
    public void onLoadMore() {
        // Code 2 reaches the handler's append case.
        MusicDataHelper.MusicScene(2, mHandler);
    }
}
