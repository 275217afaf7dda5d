/*
 * Shows the current user's liked videos as a three-column grid, placed as a header in a
 * pull-to-refresh XListView. Each page is fetched on a worker thread and posted to one handler,
 * which merges it into list1 and hands the whole list to setGridView for the adapter, the empty
 * layout and the load-more switch. The list loads at start-up through initList's auto-refresh and
 * again through onRefresh on every onResume, both from page 1. The title's right button opens
 * UnLikeVideoActivity, or shows a message when nothing is held.
 */
package com.obnelor.controller.fragment.movie;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.Main1_Music_Adapter11;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.VideoLikeBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoLikeActivity extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Message codes for page results; the handler ignores any other code.
     */
    static int video_OK = 2;
    static int video_ERR = 3;

    RelativeLayout mytitle_home;
    TextView mytitle_name;
    TextView mytitle_tv_right;
    RelativeLayout mytitle_right;

    //初始化组件
    private XListView mXListView;
    LinearLayout llt;
    TextView llt_tv;
    private Main1_Music_Adapter11 adapter;

    //初始化数据
    int page = 1;
    /**
     * Holds all loaded pages. It is cleared on page 1 and appended otherwise, and is written on
     * the main thread when a page arrives.
     */
    List<VideoLikeBean.ItemsBean> list1 = new ArrayList<>();

    RelativeLayout rlt;
    /**
     * The grid is kept in a ThreadLocal. initList stores it on the thread running initView, and
     * initList and setGridView read it back with get(). Every read must run on that same thread,
     * or get() returns null.
     */
    final ThreadLocal<FixedGridView> gridView = new ThreadLocal<>();


    @Override
    protected int getContentViewRes() {
        // VideoHistoryActivity uses the same layout, so initView sets this page's own empty-state
        // text.
        return R.layout.activity_isdenglu2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes, including on return from
        // UnLikeVideoActivity.
        onRefresh();
    }

    @Override
    protected void initView() {
        mXListView = (XListView) mView.findViewById(R.id.isdenglu_xlv);
        llt = (LinearLayout) mView.findViewById(R.id.isdenglu_islike_llt);
        llt_tv = (TextView) mView.findViewById(R.id.isdenglu_go);
        llt_tv.setText(getResources().getString(R.string.unlike_5));

        // Here initView sets up the title and list itself, after the views they use have been
        // found.
        initTitle();
        initList();
    }

    private void initList() {
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);

        String time = DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(time);

        // Creates one grid and stores it for this thread; later code reaches it only through
        // gridView.get().
        gridView.set(new FixedGridView(getActivity()));

        gridView.get().setNumColumns(3);
        gridView.get().setHorizontalSpacing(30);
        gridView.get().setVerticalSpacing(30);
        gridView.get().setPadding(10, 10, 10, 10);
        gridView.get().setSelector(new ColorDrawable(0));
        gridView.get().setOnItemClickListener(this);
        // Added as a header so the grid scrolls with the list; the list body itself stays an
        // EmptyAdapter.
        mXListView.addHeaderView(gridView.get());
        //预加载了一次数据
        mXListView.setAutoRefreshing();
    }

    private void initTitle() {
        rlt = (RelativeLayout) mView.findViewById(R.id.mytitle);
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.frag_main4_9));

        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_right = (RelativeLayout) mView.findViewById(R.id.mytitle_right);
        mytitle_tv_right = (TextView) mView.findViewById(R.id.mytitle_right_tv);

        mytitle_right.setVisibility(View.VISIBLE);
        mytitle_tv_right.setText("编辑");
        mytitle_right.setOnClickListener(this);

        mytitle_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == video_OK) {
                // arg1 holds the page sent with the request. At start-up, both the auto-refresh
                // and onResume may request page 1. Each reply clears list1 first, so items are not
                // doubled.
                if (msg.arg1 == 1) list1.clear();
                list1.addAll((List<VideoLikeBean.ItemsBean>) msg.obj);
                setGridView(list1);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == video_ERR) {
                // On failure, a page above 1 is rolled back so a later load-more asks for it
                // again. list1 and the grid are left as they were.
                if (page > 1) {
                    page--;
                }
                MusicDataHelper.onLoad(false, mXListView);
            }
        }
    };

    /**
     * Reads page on the worker thread for both the URL and arg1. A null bean or null items list is
     * reported as video_ERR.
     */
    private void getHistory() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    VideoLikeBean bean = HistoryLikeData.getVideo_Like2(HttpUtil.http_video_getlike + "?page=" + page + "&user_id=" + MyApp.getUerBean().getId());
                    if (bean != null && bean.getItems() != null) {
                        handler.obtainMessage(video_OK, page, 0, bean.getItems()).sendToTarget();
                    } else {
                        handler.obtainMessage(video_ERR).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(video_ERR).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * 刷新重新请求接口数据
     */
    @Override
    public void onRefresh() {
        page = 1;
        getHistory();
    }

    /**
     * 加载下一页数据
     */
    @Override
    public void onLoadMore() {
        // Nothing is rolled back here; the handler decrements page if this request fails.
        page++;
        getHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is an index into the grid's adapter, since the listener is on the grid, not on
        // the XListView.
        VideoLikeBean.ItemsBean bean = (VideoLikeBean.ItemsBean) adapter.getItem(position);
        VideoDetails_activity vifragment = new VideoDetails_activity();
        Bundle bundle = new Bundle();
        bundle.putString("cover_id", bean.getVideo_id());
        vifragment.setArguments(bundle);
        // The detail fragment is added with the video id under cover_id.
        mActivity.add(vifragment,true,0,0);
    }

    /**
     * Receives the whole of list1. It creates and binds the adapter once, then only passes later
     * lists to onDateChange.
     */
    private void setGridView(List<VideoLikeBean.ItemsBean> listbean) {
        if (adapter == null) {
            adapter = new Main1_Music_Adapter11(getActivity(), listbean);
            gridView.get().setAdapter(adapter);
        } else {
            adapter.onDateChange(listbean);
        }

        //没有收藏时显示空布局
        if (listbean.size() == 0) {
            llt.setVisibility(View.VISIBLE);
            mXListView.setVisibility(View.GONE);
        } else {
            llt.setVisibility(View.GONE);
            mXListView.setVisibility(View.VISIBLE);

            // Load-more depends on the total held, so fewer than ten items (for example, 6) keep
            // it off.
            if (listbean.size() < 10) {
                mXListView.setPullLoadEnable(false);
            } else {
                mXListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_right:
                // The edit screen only opens when liked videos are loaded; otherwise a message is
                // shown.
                if (list1 == null || list1.size() == 0) {
                    DensityUtil.makeText("您没有收藏");
                } else {
                    Intent intent = new Intent(mActivity, UnLikeVideoActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
