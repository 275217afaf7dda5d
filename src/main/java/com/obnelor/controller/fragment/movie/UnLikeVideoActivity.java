/*
 * Shows the current user's liked videos in a paged list, lets the user tick rows, and sends the
 * ticked videos' ids to the server for removal. Page fetches and the removal request run on
 * background threads and post their results to the handler, which updates list1 and the adapter on
 * the main thread. The selection lives in integers as string row indexes into list1. The check-all
 * box, item clicks, the adapter and the removal dialog all read or change it. A successful removal
 * clears the selection and calls the list's setAutoRefreshing.
 */
package com.obnelor.controller.fragment.movie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.UnLikeVideo_Adapter;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.VideoLikeBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnLikeVideoActivity extends ContentActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    RelativeLayout mytitle_home;
    TextView mytitle_name;
    RelativeLayout mytitle_right;
    TextView mytitle_right_tv;
    ImageView mytitle_right_iv;
    TextView mTextView;
    /**
     * Message codes for list loads; succes and err below are the removal results, and all four
     * values differ so only one handler branch matches a message.
     */
    static int video_OK = 2;
    static int video_ERR = 3;
    int page = 1;
    List<VideoLikeBean.ItemsBean> list1 = new ArrayList<>();
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and
     * list1 and integers are only touched from that thread by the message path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == video_OK) {
                // arg1 carries the page the fetch used; a result for page 1 replaces the list, any
                // other page appends.
                if (msg.arg1 == 1) {
                    list1.clear();
                }
                list1.addAll((List<VideoLikeBean.ItemsBean>) msg.obj);
                setGridView(list1);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == video_ERR) {
                // Undoes the increment from onLoadMore so the next load retries the same page,
                // e.g. a failed page 3 leaves page at 2; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                MusicDataHelper.onLoad(false, mXListView);
            }
            if (msg.what == succes) {
                GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
                if (bean != null) {
                    DensityUtil.makeText(UnLikeVideoActivity.this, "操作成功");
                    mXListView.setAutoRefreshing();
                    // Indexes point at rows that shift once items are removed, so the old
                    // selection is dropped.
                    integers.clear();

                }
            } else if (msg.what == err) {
                DensityUtil.makeText(UnLikeVideoActivity.this, "网络异常");
            }
        }
    };
    CheckBox cbox;
    XListView mXListView;
    RelativeLayout rlt;
    private UnLikeVideo_Adapter adapter;
    static int succes = 17;
    static int err = 34;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlike);
        initTitle();
        initView();
    }

    private void initView() {
        mTextView = (TextView) findViewById(R.id.unlike_tv2);
        setMyText(0);
        cbox = (CheckBox) findViewById(R.id.unlike_cbox);
        mXListView = (XListView) findViewById(R.id.unlike_xlv);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(false);
        String text = DensityUtil.formatDateTime(0L);
        mXListView.setRefreshTime(text);
        // Placeholder until the first successful page, when setGridView installs the real adapter.
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setAutoRefreshing();
        cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rebuilds the selection from scratch: checking selects every row loaded so far,
                // e.g. 3 rows give "0","1","2", and unchecking leaves it empty.
                integers.clear();
                if (isChecked) {
                    for (int i = 0; i < list1.size(); i++) {
                        integers.add(i + "");
                    }
                }
                setMyText(integers.size());

                // adapter stays null until the first page arrives, so nothing is pushed before
                // then.
                if (adapter != null && integers != null && integers.size() >= 0) {
                    adapter.setIntegers(integers);
                }
            }
        });

    }

    private void setMyText(int i) {
        mTextView.setText("已选中" + i + "首");
    }

    private void initTitle() {
        mytitle_name = (TextView) findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.unlike_1));
        mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
        mytitle_right = (RelativeLayout) findViewById(R.id.mytitle_right);
        mytitle_right_tv = (TextView) findViewById(R.id.mytitle_right_tv);
        mytitle_right_iv = (ImageView) findViewById(R.id.mytitle_right_iv);
        mytitle_right_tv.setText(getResources().getString(R.string.unlike_2));
        mytitle_right.setVisibility(View.VISIBLE);
        mytitle_home.setOnClickListener(this);
        mytitle_right.setOnClickListener(this);
    }

    private void getHistory() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // page is read when the thread runs and is sent with a fixed page size of 20
                    // and the logged-in user's id.
                    VideoLikeBean bean = HistoryLikeData.getVideo_Like2(HttpUtil.http_video_getlike + "?page=" + page + "&pageSize=20&user_id=" + MyApp.getUerBean().getId());
                    if (bean != null && bean.getItems() != null) {
                        // Page 1 replaces the accumulated list and later pages append to it. list1
                        // is changed on the main thread, which reads it in setGridView.
                        handler.obtainMessage(video_OK, page, 0, bean.getItems()).sendToTarget();
                    } else {
                        // A null bean or null item list counts as a failed load so the page
                        // rollback applies.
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
     * The first load creates the adapter over the given list; later loads hand the list to
     * onDateChange on the existing adapter.
     */
    private void setGridView(List<VideoLikeBean.ItemsBean> listbean) {
        if (adapter == null) {
            adapter = new UnLikeVideo_Adapter(this, listbean);
            mXListView.setAdapter(adapter);
        } else {
            adapter.onDateChange(listbean);
        }
        // Re-applies the current selection after the data changes.
        adapter.setIntegers(integers);
        // Pull-to-load stays on only while the list passed in holds at least 20 items.
        if (listbean != null && listbean.size() >= 20) {
            mXListView.setPullLoadEnable(true);
        } else {
            mXListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the handler clear list1 before adding the result.
        page = 1;
        getHistory();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the fetch. It is rolled back if the request
        // fails.
        page++;
        getHistory();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without this checkbox are ignored.
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_unlike_cbox);
        if (checkBox != null) {
            // position - 1 skips the list header row
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                // The argument is a String, so this removes the matching index entry, not the
                // element at that position.
                integers.remove(position - 1 + "");

            } else {
                checkBox.setChecked(true);
                integers.add(position - 1 + "");
            }
            setMyText(integers.size());
            adapter.setIntegers(integers);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_home:
                finish();
                break;
            case R.id.mytitle_right:
                // The confirmation dialog opens only when at least one row is selected.
                if (integers.size() != 0) {
                    dialog();
                } else {
                    DensityUtil.makeText("你还没有选择");
                }
                break;
        }
    }

    List<String> integers = new ArrayList<>();

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(UnLikeVideoActivity.this.getResources().getString(R.string.act_guanyubrod_12));
        // The positive button only dismisses; the removal runs from the negative button below.
        builder.setPositiveButton(UnLikeVideoActivity.this.getResources().getString(R.string.act_guanyubrod_7), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(UnLikeVideoActivity.this.getResources().getString(R.string.act_guanyubrod_11), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String ids = "";
                String type = "video_id";
                // comma-separated ids of the selected videos
                for (String id : integers) {
                    // Each stored index is parsed back into a row of list1; rows "0" and "2" with
                    // video ids 7 and 9 give "7,9," with a trailing comma.
                    VideoLikeBean.ItemsBean bean1 = list1.get(Integer.valueOf(id));
                    ids += bean1.getVideo_id() + ",";
                }
                getData(ids, type);
                // Only the counter is reset here; integers is cleared by the handler after a
                // successful request.
                setMyText(0);
            }
        });

        builder.create().show();
    }

    private void getData(final String ids, final String type) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Sends the user id, the id string and the "video_id" type. Any exception
                    // posts err. On success the bean is posted as is, and the handler acts only
                    // when it is non-null.
                    GeRenXiuGaiBean bean = HistoryLikeData.putRemoveLike(MyApp.getUerBean().getId(), ids, type);
                    handler.obtainMessage(succes, bean).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(err).sendToTarget();
                }
            }
        }.start();
    }
}
