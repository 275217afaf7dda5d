/*
 * Shows the user's liked songs or liked radio items as a paged list, lets rows be ticked, and asks
 * the server to remove the ticked ones. The static open_ISMYLINK, set through setType, picks the
 * mode: 1 means songs in list1, and any other value means radio in list2. Pull actions on the
 * XListView set page and start a background thread. That thread posts its result to handler, which
 * merges it into the list and updates the adapter. Ticked rows live in integers, a list shared
 * with the adapter; after a confirmed removal the list reloads and callHandler is notified.
 */
package com.obnelor.controller.fragment.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.UnLikeAdapter;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.RadioLikeBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnLikeFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {
    TextView mTextView;
    CheckBox cbox;
    XListView mXListView;
    /**
     * Codes that handler matches against msg.what. open_ISMYLINK is static, so a setType call on
     * any instance changes the mode for all of them.
     */
    static int music_OK = 2; //音乐历史收藏成功标识
    static int music_ERR = 3;//音乐历史收藏失败标识
    static int video_OK = 4; //视频历史收藏成功标识
    static int video_ERR = 5; //视频历史收藏失败标识
    static int open_ISMYLINK = 1; //切换标识  是音乐还是电台
    /**
     * 1-based page to request. The background thread reads it when it builds the URL, so it must
     * be set before the thread starts.
     */
    int page = 1;
    private UnLikeAdapter adapter;

    /**
     * Each list holds every page loaded so far. The indexes kept in integers point into whichever
     * list the current mode uses.
     */
    List<MusicLikeBean.ItemsBean> list1 = new ArrayList<>();
    List<RadioLikeBean.ItemsBean> list2 = new ArrayList<>();
    static int succes = 17;
    static int err = 34;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == music_OK) {
                // The rows change here, on the UI thread that draws them. Page 1 is a fresh load,
                // so the old items are dropped; later pages append to what is already shown.
                if (msg.arg1 == 1) {
                    list1.clear();
                }
                list1.addAll((List<MusicLikeBean.ItemsBean>) msg.obj);
                setGridView(list1, null);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == music_ERR) {
                // A failed load-more steps back so the next pull asks for the same page again. For
                // example, if page 3 fails, page goes back to 2 and the next onLoadMore asks for 3
                // again. A failed page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                MusicDataHelper.onLoad(false, mXListView);
            }

            if (msg.what == video_OK) {
                if (msg.arg1 == 1) {
                    list2.clear();
                }
                list2.addAll((List<RadioLikeBean.ItemsBean>) msg.obj);
                setGridView(null, list2);
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == video_ERR) {
                if (page > 1) {
                    page--;
                }
                MusicDataHelper.onLoad(false, mXListView);
            }

            // A null bean means the server call returned nothing; no toast is shown and nothing
            // reloads.
            if (msg.what == succes) {
                GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
                if (bean != null) {
                    DensityUtil.makeText(mActivity, "操作成功");
                    mXListView.setAutoRefreshing();
                    // The old selection is dropped because its indexes refer to rows that are
                    // about to be replaced.
                    integers.clear();
                    callHandler.sendEmptyMessage(MusicLikeFragment.refresh);

                }
            } else if (msg.what == err) {
                DensityUtil.makeText(mActivity, "网络异常");
            }
        }
    };
    /**
     * Selected rows as decimal strings of 0-based indexes, for example "0" and "2". The adapter is
     * given this same list object.
     */
    List<String> integers = new ArrayList<>();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_unlike;
    }

    @Override
    protected void initViewed() {
        initTitle();
    }

    /**
     * Set from outside through setHandler and used only after a removal succeeds.
     */
    private Handler callHandler;

    public void setHandler(Handler callHandler) {
        this.callHandler = callHandler;
    }

    @Override
    protected void initView() {
        mTextView = (TextView) mView.findViewById(R.id.unlike_tv2);
        setMyText(0);
        cbox = (CheckBox) mView.findViewById(R.id.unlike_cbox);
        mXListView = (XListView) mView.findViewById(R.id.unlike_xlv);
        // Loading more is allowed when pulling up, but pull-down refresh is off. Refreshes come
        // only from setAutoRefreshing calls.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(false);
        String labels = DensityUtil.formatDateTime(0L);
        mXListView.setRefreshTime(labels);
        // Placeholder adapter until the first data arrives; setGridView then puts an UnLikeAdapter
        // in its place.
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setAutoRefreshing();

        cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Select-all rebuilds the selection from scratch. With three loaded songs, ticking
                // gives "0","1","2", and unticking leaves the selection empty.
                integers.clear();
                if (b) {
                    if (open_ISMYLINK == 1) {
                        for (int i = 0; i < list1.size(); i++) {
                            integers.add("" + i);

                        }
                    } else {
                        for (int i = 0; i < list2.size(); i++) {
                            integers.add("" + i);
                        }
                    }
                }
                // The counter label and the adapter are both brought in line with the new
                // selection.
                setMyText(integers.size());

                if (adapter != null) {
                    adapter.setIntegers(integers);
                }
            }
        });


    }


    private void setMyText(int i) {
        mTextView.setText("已选中" + i + "首");
    }


    TextView mytitle_name;
    RelativeLayout mytitle_home;
    RelativeLayout mytitle_right;
    TextView mytitle_right_tv;
    ImageView mytitle_right_iv;
    RelativeLayout rlt;

    private void initTitle() {
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.unlike_1));


        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_right = (RelativeLayout) mView.findViewById(R.id.mytitle_right);
        mytitle_right_tv = (TextView) mView.findViewById(R.id.mytitle_right_tv);
        mytitle_right_iv = (ImageView) mView.findViewById(R.id.mytitle_right_iv);


        mytitle_right_tv.setText(getResources().getString(R.string.unlike_2));
        mytitle_right.setVisibility(View.VISIBLE);

        mytitle_home.setOnClickListener(this);
        mytitle_right.setOnClickListener(this);
    }


    /**
     * 获取历史收藏
     */
    private void getHistory() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Asks for 20 items per page for the current user, for example
                    // "?page=2&pageSize=20&user_id=..." when page is 2.
                    MusicLikeBean bean = HistoryLikeData.getMusic_Like(HttpUtil.http_music_getlike + "?page=" + page + "&pageSize=20&user_id=" + MyApp.getUerBean().getId());
                    if (bean != null && bean.getItems() != null) {
                        // arg1 carries the page number that was requested, so handler can tell a
                        // first page, which replaces the rows, from a later page, which appends.
                        handler.obtainMessage(music_OK, page, 0, bean.getItems()).sendToTarget();
                    } else {
                        // A null response or missing items is handled the same way as an
                        // IOException.
                        handler.obtainMessage(music_ERR).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(music_ERR).sendToTarget();
                }
            }
        }.start();

    }


    /**
     * Same flow as getHistory, but for radio likes, posting video_OK or video_ERR.
     */
    private void getHistoryVideo() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    RadioLikeBean bean = HistoryLikeData.getRadioLike(HttpUtil.http_radio_getlike + "?page=" + page + "&pageSize=20&user_id=" + MyApp.getUerBean().getId());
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
     * 给gridview设置数据
     */
    private void setGridView(List<MusicLikeBean.ItemsBean> listbean, List<RadioLikeBean.ItemsBean> list2) {
        // The first call creates the adapter and replaces the EmptyAdapter; later calls hand the
        // adapter the updated lists.
        if (adapter == null) {
            adapter = new UnLikeAdapter(mActivity, listbean, list2);
            mXListView.setAdapter(adapter);
        } else {
            adapter.onDateChange(listbean, list2);
        }
        adapter.setIntegers(integers);
        // The check uses the whole accumulated list. If the first page returns 12 items, the size
        // is 12, which is below 20, so loading more is turned off. Only one of the two lists is
        // non-null in each call.
        if (listbean != null && listbean.size() >= 20) {
            mXListView.setPullLoadEnable(true);
        } else if (list2 != null && list2.size() >= 20) {
            mXListView.setPullLoadEnable(true);
        } else {
            mXListView.setPullLoadEnable(false);
        }
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes handler clear the old rows when the result arrives.
        page = 1;
        if (open_ISMYLINK == 1) {
            getHistory();
        } else {
            getHistoryVideo();
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the fetch; handler lowers it again if the fetch fails.
        page++;
        if (open_ISMYLINK == 1) {
            getHistory();
        } else {
            getHistoryVideo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The stored index is i - 1, so list position 1 maps to index 0 of list1 or list2.
        CheckBox cb = (CheckBox) view.findViewById(R.id.item_unlike_cbox);
        if (cb != null) {
            boolean b = cb.isChecked();
            if (b) {
                cb.setChecked(false);
                // remove is called with a String, so it deletes the matching entry rather than
                // removing by position.
                integers.remove("" + (i - 1));
            } else {
                cb.setChecked(true);
                integers.add("" + (i - 1));
            }
            setMyText(integers.size());
            adapter.setIntegers(integers);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_home:
                mActivity.onBackPressed();
                break;
            case R.id.mytitle_right:
                // With nothing selected, a hint is shown instead of the confirmation dialog.
                if (integers.size() != 0) {
                    dialog();
                } else {
                    DensityUtil.makeText("你还没有选择");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 对话框
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getResources().getString(R.string.act_guanyubrod_12));
        // The positive button only closes the dialog; the removal is wired to the negative button
        // below.
        builder.setPositiveButton(getResources().getString(R.string.act_guanyubrod_7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.act_guanyubrod_11), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                String s = "";
                String type;
                if (open_ISMYLINK == 1) {
                    type = "song_id";
                    // Builds a comma-terminated id string. For example, selected "0" and "2" with
                    // song ids 11 and 30 give "11,30,". Indexes outside the list are skipped.
                    for (String i : integers) {
                        int j = Integer.valueOf(i);
                        if (j >= 0 && list1.size() > j) {
                            MusicLikeBean.ItemsBean bean = list1.get(j);
                            s += bean.getSong_id() + ",";
                        }

                    }

                } else {
                    type = "radio_id";
                    for (String i : integers) {
                        int j = Integer.valueOf(i);
                        if (j >= 0 && list2.size() > j) {
                            RadioLikeBean.ItemsBean bean = list2.get(j);
                            s += bean.getRadio_id() + ",";
                        }
                    }
                }
                // The type key, "song_id" or "radio_id", tells the server which kind of like to
                // remove.
                getData(s, type);
            }
        });
        builder.create().show();
    }

    /**
     * 取消收藏
     */
    private void getData(final String book_id ,final String type) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Sends the user id, the joined ids and the type key in a single call.
                    GeRenXiuGaiBean bean = HistoryLikeData.putRemoveLike(MyApp.getUerBean().getId(), book_id, type);
                    // The succes message is sent even when bean is null; handler checks for that
                    // case.
                    handler.obtainMessage(succes, bean).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(err).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * This writes the static field. onRefresh, onLoadMore, the select-all box and the dialog each
     * read it at the moment they run.
     */
    public void setType(int open_ISMYLINK) {
        UnLikeFragment.open_ISMYLINK = open_ISMYLINK;
    }
}
