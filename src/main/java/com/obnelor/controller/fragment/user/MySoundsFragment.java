/*
 * A fragment that shows a paged list of sound packs in one of two modes: falg 1 loads the
 * signed-in user's own packs, and falg 2 loads the shared ranking list. A background thread loads
 * each page and hands it to handler_getdata on the main thread, and setContentData then fills
 * SoundAdapter. Swipe gestures on rows lead to getData2, which deletes a pack or adds it to
 * favourites. A tap on a row decodes the pack and sends it through JSON_put once the user
 * confirms. A second thread runs for the fragment's lifetime and eases the mode-picker panel open
 * or shut, until onDestroyView stops it.
 */
package com.obnelor.controller.fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.SoundAdapter;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SoundSelfBean;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.internet.BaseAsyncTask;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SoundMaster;
import com.obnelor.controller.view.ListViewSwipeGesture;
import com.obnelor.controller.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment registers itself as the list's load and scroll listener and as the click listener
 * for the title and mode-picker views. Row taps and swipes come through the ListViewSwipeGesture
 * callbacks rather than through onItemClick.
 */
public class MySoundsFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener, XListView.OnXScrollListener {
    XListView mXListView;
    SoundAdapter adapter;
    TextView title_name, title_name1, mytitle_right_tv;
    ImageView title_right_iv, title_left_iv;
    LinearLayout soundTitle_llt, soundTitle_llt1, soundTitle_llt2;
    FrameLayout.LayoutParams layoutParams;
    /**
     * height is the panel's current animated height and myheight its measured full height, both in
     * pixels. page is the 1-based page to fetch next, and falg is the active mode (1 or 2).
     */
    int height, myheight, page = 1, falg = 1;
    boolean falg_isUpDown;//是否展开或是关闭llt
    /**
     * Set only in onDestroyView; it ends the loop in the panel animation thread.
     */
    boolean falg_isStop = false;
    ImageView soundTitle_iv1, soundTitle_iv2;
    XListView sounds_list;
    /**
     * The message code that handler listens for to apply a new panel height.
     */
    static int ISMYLINK = 5;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // This runs on the main thread and sets the panel's height from the shared height
            // field, because layout params must be changed on the UI thread.
            if (ISMYLINK == msg.what) {
                layoutParams.height = height;
                soundTitle_llt.setLayoutParams(layoutParams);

            }
        }


    };

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_my_sounds;

    }

    @Override
    protected void initViewed() {

        initXList();
    }

    /**
     * Pull-to-refresh is off and load-more is on, so new pages come only from onLoadMore or from
     * switching modes. EmptyAdapter fills the list until the first page arrives.
     */
    private void initXList() {
        mXListView = (XListView) mView.findViewById(R.id.sounds_list);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);
        // Time 0 is only a placeholder for the refresh label; handler_getdata replaces it with the
        // current time after each load.
        String text = DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(text);
        mXListView.setOnScrollListener(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);

    }


    @Override
    protected void initView() {
        title_name = (TextView) mView.findViewById(R.id.title_name);
        title_name1 = (TextView) mView.findViewById(R.id.title_name1);
        title_name.setVisibility(View.GONE);
        title_name1.setText("我的音效");
        title_name1.setVisibility(View.VISIBLE);
        mytitle_right_tv = (TextView) mView.findViewById(R.id.mytitle_right_tv);
        title_right_iv = (ImageView) mView.findViewById(R.id.title_right_iv);
        title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(this);
        title_right_iv.getLayoutParams().width = DensityUtil.dip2px(20);
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_iv.setOnClickListener(this);
        // Tapping the title flips the target state that the animation thread reads, so the panel
        // opens or closes over the next few ticks.
        title_name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (falg_isUpDown) {
                    falg_isUpDown = false;
                } else {
                    falg_isUpDown = true;
                }
            }
        });
        mytitle_right_tv.setVisibility(View.GONE);

        soundTitle_iv1 = (ImageView) mView.findViewById(R.id.soundTitle_iv1);
        soundTitle_iv2 = (ImageView) mView.findViewById(R.id.soundTitle_iv2);
        //音效列表
        sounds_list = (XListView) mView.findViewById(R.id.sounds_list);

        soundTitle_llt = (LinearLayout) mView.findViewById(R.id.soundTitle_llt);
        // The panel is measured inside post() because getHeight() returns its real size only after
        // layout. The panel is then set to height 0, so it starts closed before the animation loop
        // begins.
        soundTitle_llt.post(new Runnable() {
            @Override
            public void run() {
                //原始的layoutParams
                layoutParams = (FrameLayout.LayoutParams) soundTitle_llt
                        .getLayoutParams();
                //原始时的高度
                myheight = soundTitle_llt.getHeight();
                layoutParams.height = 0;
                soundTitle_llt.setLayoutParams(layoutParams);
                isUpDown();
            }
        });

        soundTitle_llt1 = (LinearLayout) mView.findViewById(R.id.soundTitle_llt1);
        soundTitle_llt2 = (LinearLayout) mView.findViewById(R.id.soundTitle_llt2);
        soundTitle_llt1.setOnClickListener(this);
        soundTitle_llt2.setOnClickListener(this);

    }


    /**
     * 展开/收起标题栏的动画循环
     */
    private void isUpDown() {
        // The loop moves height 50 px toward its target on each pass and clamps at the limits. For
        // example, with myheight 130, opening goes 0→50→100→130. Closing goes 130→80→30→0, because
        // −20 is clamped to 0.
        new Thread() {
            public void run() {
                super.run();
                while (!falg_isStop) {
                    if (!falg_isUpDown) {
                        if (height > 0) {
                            height -= 50;
                        }
                        if (height <= 0) {
                            height = 0;
                        }

                    } else {
                        if (height < myheight) {
                            height += 50;
                        }
                        if (height >= myheight) {
                            height = myheight;
                        }

                    }
                    try {
                        sleep(40);
                        // Each pass sleeps 40 ms and then posts a message, so the panel updates
                        // about 25 times a second while the thread runs, even when height has not
                        // changed.
                        handler.obtainMessage(ISMYLINK, height).sendToTarget();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the animation loop once the view is torn down; the thread exits after its current
        // pass.
        falg_isStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the current mode from page 1, which replaces the list contents
        // rather than adding to them.
        page = 1;
        isMyLink(falg);

    }


    /**
     * 当falg==1时 是我的音效 2是排行榜
     *
     * @param falg
     */
    private void setMyMusic(int falg) {
        // In mode 1 with no signed-in user, the list is hidden and no request is made. Mode 2 is
        // fetched whether or not anyone is signed in.
        if (falg == 1) {
            //如果没有登陆时 不显示我的音效
            if (MyApp.getUerBean() == null) {
                mXListView.setVisibility(View.GONE);
            } else {

                mXListView.setVisibility(View.VISIBLE);
                getData(falg);
            }
        } else if (falg == 2) {
            mXListView.setVisibility(View.VISIBLE);
            getData(falg);

        }
    }

    /**
     * Shared entry point for resume, refresh, load-more, tab taps and a successful favourite. It
     * sets the mode and closes the panel (falg_isUpDown = false). It starts the fetch for the
     * current page, then updates the title and the marker icon that shows which tab is active.
     */
    private void isMyLink(int falg) {
        this.falg = falg;
        falg_isUpDown = false;
        //所展现数据
        setMyMusic(falg);//当falg==1时 是我的音效 2是排行榜
        if (falg == 1) {
            title_name1.setText("我的音效");
            soundTitle_iv1.setVisibility(View.VISIBLE);
            soundTitle_iv2.setVisibility(View.INVISIBLE);
        } else if (falg == 2) {
            title_name1.setText("音效榜单");
            soundTitle_iv2.setVisibility(View.VISIBLE);
            soundTitle_iv1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the list position (header included) of the row the user confirmed for deletion;
     * getData2's onSuccess removes index position − 1.
     */
    int position = 0;
    private ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

        @Override
        public void onDismiss(ListView listView, int[] reverseSortedPositions) {
        }

        @Override
        public void OnClickListView(int position) {
            OnItem(position);//点击Item

        }

        @Override
        public void LoadDataForScroll(int position) {
        }

        /**
         * 左右滑动
         *
         * @param position 含列表头的位置
         * @param flag     1编辑 2删除
         */
        @Override
        public void onCall(int position, int flag) {
            //注意position要减头
            final int po = position - 1;
            if (po < 0 || po >= adapter.getCount()) {
                return;
            }
            final SoundSelfBean.ListBean bean = (SoundSelfBean.ListBean) adapter.getItem(po);
            if (flag == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认删除？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getData2(bean.getId());
                        // Saved only when the user confirms, so the later delete response removes
                        // the row that was chosen.
                        MySoundsFragment.this.position = position;

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (flag == 1) {
                SoundMasterAddFragment soundMasterAddFragment = new SoundMasterAddFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                soundMasterAddFragment.setArguments(bundle);
                mActivity.add(soundMasterAddFragment, true, 0, 0);
            }
            // getChildAt takes an index among the views on screen, so the first visible position
            // is subtracted. The row closes straight away, whatever the user picks in the dialog.
            ViewGroup child = (ViewGroup) mXListView.getChildAt(position - mXListView.getFirstVisiblePosition());
            touchListener.performDismiss(child, position - 1);

        }

        @Override
        public void HalfSwipeListView(int position) {
            // A half swipe in ranking mode adds the pack to favourites without asking. In mode 1
            // it asks for confirmation before deleting.
            final SoundSelfBean.ListBean bean = (SoundSelfBean.ListBean) adapter.getItem(position - 1);
            if (falg == 2) {
                getData2(bean.getId());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认删除？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getData2(bean.getId());
                        MySoundsFragment.this.position = position;
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                ViewGroup child = (ViewGroup) mXListView.getChildAt(position - mXListView.getFirstVisiblePosition());
                touchListener.performDismiss(child, position - 1);

            }
        }

        @Override
        public void FullSwipeListView(int position) {

        }
    };
    ListViewSwipeGesture touchListener;
    List<SoundSelfBean.ListBean> lists = new ArrayList<>();

    /**
     * The adapter and swipe listener are created on the first load only; later loads pass the
     * whole accumulated list to onDateChange.
     */
    private void setContentData(final List<SoundSelfBean.ListBean> songs) {
        if (adapter == null) {
            adapter = new SoundAdapter(mActivity, songs);
            sounds_list.setAdapter(adapter);
            touchListener = new ListViewSwipeGesture(mXListView, swipeListener, mActivity);
            touchListener.SwipeType = ListViewSwipeGesture.Double;
            mXListView.setOnTouchListener(touchListener);
        } else {
            adapter.onDateChange(songs);
        }
        // The half-swipe label follows the current mode, so it reads as favourite in the ranking
        // list and delete in the user's list.
        if (falg == 2) {
            touchListener.HalfText = "收藏";
        } else {
            touchListener.HalfText = "删除";
        }
        sounds_list.stopLoadMore();
        sounds_list.stopRefresh();
    }

    /**
     * Runs on the main thread for every fetch, including failed ones. It stops both loading
     * indicators first, so a null result still ends the spinner.
     */
    Handler handler_getdata = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            SoundSelfBean s = (SoundSelfBean) msg.obj;
            sounds_list.stopLoadMore();
            sounds_list.stopRefresh();
            String text = DensityUtil.formatDateTime(System.currentTimeMillis());
            sounds_list.setRefreshTime(text);
            if (s != null) {
                // A response with no list leaves the rows on screen unchanged.
                if (s.getList() == null) {
                    String texts = DensityUtil.formatDateTime(System.currentTimeMillis());
                    sounds_list.setRefreshTime(texts);
                    return;
                } else {

                    // Page 1 replaces the list, and later pages are added to the end. For example,
                    // after onLoadMore moves page to 2, the second page is appended to the rows
                    // already shown.
                    if (page == 1) {
                        lists = s.getList();
                    } else {
                        lists.addAll(s.getList());

                    }
                    setContentData(lists);
                }

            }

        }

        ;
    };

    /**
     * 发起删除或收藏网络请求
     *
     * @param id
     */
    private void getData2(final String id) {
        // Sends a delete request in mode 1 or a favourite request in mode 2, for the given pack id
        // and the signed-in user.
        BaseAsyncTask<GeRenXiuGaiBean> asyncTask = new BaseAsyncTask<GeRenXiuGaiBean>() {

            @Override
            public void onSuccess(GeRenXiuGaiBean t) {
                if (t == null) {
                    return;
                }
                // Only a result code of 1 is handled. A delete then removes the saved row locally
                // without fetching the list again.
                if (t.getCode() == 1 && falg == 1) {//删除
                    lists.remove(position - 1);
                    adapter.onDateChange(lists);
                } else if (t.getCode() == 1 && falg == 2) {//收藏
                    // After a successful favourite, the fragment switches to the user's own list
                    // at page 1, so the new pack appears there.
                    falg = 1;
                    page = 1;
                    isMyLink(falg);

                }
            }

            @Override
            public void onFaild(Exception e) {

            }

            @Override
            public GeRenXiuGaiBean call() {
                // If the request throws, null is returned, and onSuccess returns early on null.
                GeRenXiuGaiBean geRenXiuGaiBean = null;
                try {
                    if (falg == 1) {
                        geRenXiuGaiBean = SoundMaster.addselSound(HttpUtil.http_delSoundPackage + "?id=" + id + "&user_id=" + MyApp.getUerBean().getId());
                    } else {
                        geRenXiuGaiBean = SoundMaster.addselSound
                                (HttpUtil.http_addFavorite + "?id=" + id + "&user_id=" + MyApp.getUerBean().getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return geRenXiuGaiBean;
            }
        };
        asyncTask.execute();
    }

    /**
     * 应用音效
     *
     * @param position
     */
    private void OnItem(int position) {
        // When DensityUtil reports a repeated click, the tap is dropped so the dialog does not
        // open twice.
        if (DensityUtil.douableClick()) {
            return;
        }
        SoundSelfBean.ListBean bean = (SoundSelfBean.ListBean) adapter.getItem(position - 1);
        // Each pack stores its JSON payload Base64-encoded; it is decoded into a string here
        // before it is sent.
        String mymusic = new String(Base64.decode(bean.getData(), Base64.DEFAULT));
        // With no open socket, the connection screen opens instead of the dialog, and the decoded
        // payload is not used.
        if (MyApp.getmSocket() == null) {
            //未连接时，跳转到连接界面
            mActivity.add(new ControlFragment(), true, 0, 0);

        } else {
            setMymusic(mymusic);
        }
    }

    /**
     * 发送数据
     */
    private void setMymusic(final String json) {
        // The dialog cannot be dismissed by tapping outside it, so the user must choose confirm or
        // cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认应用该音效包？");
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The decoded string is parsed as JSON and wrapped by JSON_put.putSounds
                    // before it is sent. If the JSON is malformed, the exception skips both the
                    // send and the success toast.
                    JSONObject jObject = JSON_put.putSounds("8", "1", new JSONObject(json));
                    JSON_put.putParse(jObject);
                    BLog.e("this", "音效包应用成功：" + json);
                    JSON_put.putTVMsg("音效包应用成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    /**
     * 获取官方或自定义音效
     */
    void getData(int falg) {
        // The mode is fixed when the request starts, but page is read from the field when the
        // thread runs.
        final int mFalg = falg;
        new Thread() {
            public void run() {
                SoundSelfBean s = new SoundSelfBean();
                try {
                    if (mFalg == 1) {//自定义在这
                        // In mode 1 with no signed-in user, the empty SoundSelfBean is posted as
                        // is. The handler then ignores it, because its list is null.
                        if (MyApp.getUerBean() != null)
                            s = SoundMaster.getSoundSelf(HttpUtil.http_getsoundself + "?page=" + page + "&user_id=" + MyApp.getUerBean().getId());
                    } else {//官方在这
                        s = SoundMaster.getSoundSelf(HttpUtil.http_getsoundself + "?page=" + page);
                    }

                    // The result goes to the main thread through handler_getdata. On an exception
                    // the page is stepped back and null is posted so the loading indicators stop.
                    handler_getdata.obtainMessage(0, s).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                    handler_getdata.obtainMessage(0, null).sendToTarget();
                }

            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is turned off in initXList; if it is on, this reloads from page 1.
        page = 1;
        isMyLink(falg);

    }

    @Override
    public void onLoadMore() {
        // page is increased before the fetch. If the fetch fails, getData steps it back, so a
        // failed page 3 leaves page at 2 for the next try.
        page++;
        isMyLink(falg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // The R.id.title case does the same toggle as the listener on title_name1; the fragment
        // does not register itself on a view with that id.
        switch (v.getId()) {
            case R.id.title:
                if (falg_isUpDown) {
                    falg_isUpDown = false;
                } else {
                    falg_isUpDown = true;
                }
                break;
            // Switching tabs always starts again at page 1, so rows from the other mode are
            // replaced rather than added to.
            case R.id.soundTitle_llt1:
                falg = 1;
                page = 1;
                isMyLink(falg);
                break;
            case R.id.soundTitle_llt2:
                falg = 2;
                page = 1;
                isMyLink(falg);
                break;
            case R.id.title_left_iv:
                mActivity.onBackPressed();
                break;
            // Opens the add screen with no arguments, unlike the edit swipe in onCall, which
            // passes the chosen bean under "data".
            case R.id.title_right_iv:
                mActivity.add(new SoundMasterAddFragment(), true, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Scroll callbacks are required by the listener interfaces but do nothing here; paging goes
     * only through onLoadMore.
     */
    @Override
    public void onXScrolling(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
