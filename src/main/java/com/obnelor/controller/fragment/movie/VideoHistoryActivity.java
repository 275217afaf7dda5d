/*
 * Shows the current user's video watch history as a three-column grid, placed as a header inside a
 * pull-to-refresh XListView, and lets the user clear that history. Page requests run on worker
 * threads and post their results to one handler, which merges each page into list1 and passes the
 * whole list to setGridView. setGridView updates the adapter, the empty layout and the load-more
 * switch. Clearing goes through a confirmation dialog, a worker-thread request and the same
 * handler, which then reloads the list. initView must run before initViewed, because initTitle and
 * initList use the views it looks up.
 */
package com.obnelor.controller.fragment.movie;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obnelor.controller.adapter.Main1_Music_Adapter10;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.VideoHistoryBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.ShowToast;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//历史记录页面
public class VideoHistoryActivity extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Message codes for the page request. They share one handler with succes and err, so all four
     * values must stay distinct.
     */
    static int video_OK = 2;
    static int video_ERR = 3;

    /**
     * Message codes for the clear-history request, checked by a second if chain in the same
     * handler.
     */
    static int succes = 33;
    static int err = 34;

    RelativeLayout mytitle_home;
    TextView mytitle_name;
    TextView mytitle_tv_right;
    RelativeLayout mytitle_right;

    //初始化组件
    private XListView mXListView;
    FixedGridView gridView;
    LinearLayout llt;
    TextView llt_tv;
    private Main1_Music_Adapter10 adapter;

    //初始化数据
    int page = 1;
    /**
     * Holds every page loaded so far. Page 1 clears it, later pages append. Only the UI thread
     * reads and writes it.
     */
    List<VideoHistoryBean.ItemsBean> list1 = new ArrayList<>();

    RelativeLayout rlt;

    @Override
    protected int getContentViewRes() {
        // VideoLikeActivity uses the same layout, so each page sets its own title and empty-state
        // text.
        return R.layout.activity_isdenglu2;
    }

    @Override
    protected void initViewed() {
        // Both helpers read mView, and initList uses mXListView, so this must run after initView.
        initTitle();
        initList();
    }

    @Override
    protected void initView() {
        mXListView = (XListView) mView.findViewById(R.id.isdenglu_xlv);
        llt = (LinearLayout) mView.findViewById(R.id.isdenglu_islike_llt);
        llt_tv = (TextView) mView.findViewById(R.id.isdenglu_go);

        //被重用了
        llt_tv.setText(getResources().getString(R.string.unlike_5_1));
    }

    private void initList() {
        mXListView.setAdapter(new EmptyAdapter());
        // Load-more starts off, and setGridView only switches it on once at least ten items are
        // held.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);

        String time = DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(time);

        // The grid holds all the content. It is added as a list header while the list body stays
        // an EmptyAdapter, so the grid scrolls and refreshes with the XListView. Spacing and
        // padding are in pixels.
        gridView = new FixedGridView(getActivity());

        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(30);
        gridView.setVerticalSpacing(30);
        gridView.setPadding(10, 10, 10, 10);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(this);
        mXListView.addHeaderView(gridView);
        // Starts the first load. Nothing else in this fragment requests page 1 at start-up.
        mXListView.setAutoRefreshing();
    }

    private void initTitle() {
        rlt = (RelativeLayout) mView.findViewById(R.id.mytitle);
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.frag_main4_8));

        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_right = (RelativeLayout) mView.findViewById(R.id.mytitle_right);
        mytitle_tv_right = (TextView) mView.findViewById(R.id.mytitle_right_tv);

        mytitle_right.setVisibility(View.VISIBLE);
        mytitle_tv_right.setText("清空");
        mytitle_right.setOnClickListener(this);

        mytitle_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Created with the fragment, so it runs on that thread, and list1, page and the views are only
     * changed there. Page results and clear results arrive as separate message codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == video_OK) {
                // arg1 is the page the request was sent for. A page-1 result replaces the list and
                // any other page appends. For example, after pages 1 and 2 (10 + 4 items), a
                // pull-to-refresh asks for page 1 again, clears the 14 items and adds the new 10.
                if (msg.arg1 == 1) list1.clear();
                list1.addAll((List<VideoHistoryBean.ItemsBean>) msg.obj);
                setGridView(list1);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == video_ERR) {
                // A failed page 1 leaves page at 1 and list1 unchanged, so the grid keeps showing
                // the old items.
                if (page > 1) {
                    page--;
                }
                MusicDataHelper.onLoad(false, mXListView);
            }

            if (msg.what == succes) {
                GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
                // A null result gets neither the toast nor the reload.
                if (bean != null) {
                    //清除成功
                    DensityUtil.makeText(mActivity, "清空成功");
                    // Reloads the list the same way initList starts the screen, so the grid shows
                    // the server's list after clearing.
                    mXListView.setAutoRefreshing();
                }
            } else if (msg.what == err) {
                ShowToast.show("网络异常");
            }
        }
    };

    /**
     * Reads page when the thread runs and builds the query URL from it and the user id. The same
     * page number goes back in arg1 so the handler knows whether to clear. For example, page 2 and
     * user 7 give ...?page=2&user_id=7.
     */
    private void getHistory() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    VideoHistoryBean bean = HistoryLikeData.getVideo_History2(HttpUtil.http_video_gethistory + "?page=" + page + "&user_id=" + MyApp.getUerBean().getId());
                    // A null bean or a null items list counts as a failure, so page is rolled back
                    // just as for an IOException.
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
        // Resetting to 1 makes the handler clear list1 when the reply arrives, instead of
        // appending to it.
        page = 1;
        getHistory();
    }

    /**
     * 加载下一页数据
     */
    @Override
    public void onLoadMore() {
        // The page is incremented before the request and is rolled back if it fails, so a
        // retry asks for the same page.
        page++;
        getHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the grid, whose items match the adapter index one to one.
        VideoHistoryBean.ItemsBean bean = (VideoHistoryBean.ItemsBean) adapter.getItem(position);
        // Opens the detail screen for the tapped video, passing its id under the key cover_id.
        VideoDetails_activity vv = new VideoDetails_activity();
        Bundle b = new Bundle();
        b.putString("cover_id", bean.getVideo_id());
        vv.setArguments(b);
        mActivity.replace(vv,false,0,0);
    }

    /**
     * Receives the full accumulated list, not just the new page. The first call creates the
     * adapter and binds it to the grid; later calls hand the list to onDateChange.
     */
    private void setGridView(List<VideoHistoryBean.ItemsBean> listbean) {
        if (adapter == null) {
            adapter = new Main1_Music_Adapter10(getActivity(), listbean);
            gridView.setAdapter(adapter);
        } else {
            adapter.onDateChange(listbean);
        }

        //没有数据时显示空布局
        if (listbean.size() == 0) {
            // With no items, the whole XListView is hidden behind the empty layout.
            llt.setVisibility(View.VISIBLE);
            mXListView.setVisibility(View.GONE);
        } else {
            llt.setVisibility(View.GONE);
            mXListView.setVisibility(View.VISIBLE);

            // Uses the total count, so load-more stays off while fewer than ten items are held.
            // For example, 7 items turn it off, and 10 or 14 items turn it on.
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
                // Clearing is only offered when something is shown; with an empty list the tap
                // does nothing.
                if (list1 == null || list1.size() <= 0) {
                    //列表为空，不做处理
                } else {
                    //列表有内容
                    dialog();
                }
                break;
        }
    }

    //清空确认对话框
    protected void dialog() {
        // The positive button only closes the dialog; the clear request runs from the negative
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.act_guanyubrod_13));
        builder.setPositiveButton(getResources().getString(R.string.act_guanyubrod_7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.act_guanyubrod_11), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getData();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the clear request for the current user on a worker thread. Any exception, not just
     * IOException, is reported as err and shown as a network-error toast.
     */
    private void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    GeRenXiuGaiBean bean = HistoryLikeData.putRemoveHistory(HttpUtil.http_removevideohistory, MyApp.getUerBean().getId());
                    // The bean may be null; the handler checks it before reporting success.
                    handler.obtainMessage(succes, bean).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(err).sendToTarget();
                }
            }
        }.start();
    }

}
