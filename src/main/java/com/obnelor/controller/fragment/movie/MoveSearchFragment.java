/*
 * A search screen that shows saved search history as tappable chips, runs a search off the UI
 * thread and shows results in a grid inside the list header. getData calls QQMovies_Data.TV_Search
 * on a new thread and posts the outcome to mHandler, which runs on the thread that created the
 * fragment. The handler drops stale replies, then clears or appends to listbean, keeps the
 * next-page url and calls setMyList. History is read, saved and deleted through GetSqliteData, and
 * each change redraws the chips through setXCFlow.
 */
package com.obnelor.controller.fragment.movie;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.Movies_Search_Adapter;
import com.obnelor.controller.entity.tv_searchBean;
import com.obnelor.controller.sqlite.GetSqliteData;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.utils.WifiUtils;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XCFlowLayout;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoveSearchFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    ImageView iv_return, iv_1, iv_2;//返回，放大镜，关闭
    EditText et_search;//输入框
    InputMethodManager imm;//键盘输入管理器
    /**
     * SEARCH and SEARCH_ERR are the message codes that getData sends and mHandler matches on.
     */
    int FLOW = 1, SEARCH = 2, SEARCH_ERR = 3;
    RelativeLayout rlt;
    View currentmView;
    XCFlowLayout flowlayout;
    /**
     * One params object is shared by every history chip, and setXCFlow sets its margins again on
     * each redraw.
     */
    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView tv_remove;//删除按钮

    XListView mXListView;
    FixedGridView gridView;
    List<String> list = new ArrayList<>();
    /**
     * Stays true until the search box is first focused or clicked, so setAnimation runs at most
     * once.
     */
    boolean falg = true;
    Movies_Search_Adapter adapter;
    List<tv_searchBean.DataBean.ListBean> listbean = new ArrayList<>();//Bean对象
    /**
     * Next-page address from the last reply that had results, and null after a new search or a
     * reply without a list; onLoadMore sends it back to getData.
     */
    String url = "";
    /**
     * Each new keyword search increments this, and replies tagged with an older value are ignored.
     * For example, if "a" is sent as generation 1 and "b" as generation 2 before "a" answers, the
     * reply for "a" carries 1 and is dropped.
     */
    int searchGen = 0;//当前搜索的序号



    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initTitle();//标题
        initList();//流式布局

        // History is loaded and drawn before any search started from the fragment's arguments.
        list = GetSqliteData.getSearchList();//获取记录的内容

        setXCFlow(list);

        // When opened with a "key" argument, the box is filled and a search starts at once with
        // the current url field; this path does not save the term to history.
        Bundle bundle=getArguments();
        if (bundle!=null){
            String key=bundle.getString("key");
            if (!TextUtils.isEmpty(key)){
                et_search.setText(key);
                getData(key, url);
            }
        }
    }


    /* 初始化 Title */
    private void initTitle() {
        iv_return = mView.findViewById(R.id.search_movies_return);
        rlt = mView.findViewById(R.id.search_movies_rlt);
        et_search = mView.findViewById(R.id.search_movies_et1);
        iv_1 = mView.findViewById(R.id.search_movies_iv1);
        iv_2 = mView.findViewById(R.id.search_movies_iv2);


        mXListView = (XListView) mView.findViewById(R.id.search_movies_xlv);

        iv_return.setOnClickListener(this);

        iv_2.setVisibility(View.INVISIBLE);
        iv_2.setOnClickListener(this);
        et_search.setOnClickListener(this);

        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts either the keyboard's search action or an Enter key; event can be null
                // for keyboard actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Clearing url starts from the first page. If the box is empty, getData treats
                    // the call as a load-more for the current generation and GoIntent shows the
                    // toast instead of saving.
                    url=null;
                    getData(et_search.getText().toString(),url);
                    GoIntent();//绑定数据
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(),
                            0);
                    return true;
                }
                return false;
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && falg) {
                    falg = false;
                    setAnimation();//动画
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds at least one character.
                if (s.length() >= 1) {
                    iv_2.setVisibility(View.VISIBLE);
                } else {
                    iv_2.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /* 初始化XListview */
    private void initList() {
        mXListView = (XListView) mView.findViewById(R.id.search_movies_xlv);

        // Both pull gestures start off; setMyList turns on load-more once enough results have
        // arrived.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);

        DensityUtil.formatDateTime(0);
        // The list itself only carries the header, so the results grid inside currentmView is what
        // the user sees.
        mXListView.setAdapter(new EmptyAdapter());


            currentmView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_search1, null);
            tv_remove = (TextView) currentmView.findViewById(R.id.search_movies_remove);
            flowlayout = (XCFlowLayout) currentmView.findViewById(R.id.search_movies_XCFLT);
            gridView=(FixedGridView) currentmView.findViewById(R.id.search_movies_FGV);
            gridView.setOnItemClickListener(this);
            tv_remove.setOnClickListener(this);
            // The header is added as not selectable, so taps on it do not count as list item
            // clicks.
            mXListView.addHeaderView(currentmView, null, false);
    }

    /**
     * @param list 搜索记录，按倒序显示在流式布局中
     ***/
    private void setXCFlow(final List<String> list) {
        // The flow layout is rebuilt from scratch, so a shorter history after a delete leaves no
        // old chips behind.
        flowlayout.removeAllViews();
        // Margins are in raw pixels while padding is converted from dp.
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        int top = DensityUtil.dip2px(mActivity, 8);
        int left = DensityUtil.dip2px(mActivity, 15);
        //当输入内容时，改变流式布局
        for (int i = list.size() - 1; i >= 0; i--) {
            final TextView view = new TextView(mActivity);
            view.setText(list.get(i));
            view.setMaxLines(1);
            view.setMaxEms(7);
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.shape_dianying_search);
            view.setPadding(left, top, left, top);

            flowlayout.addView(view, lp);

            //TextView点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip tap copies its text into the box, puts the cursor at the end and
                    // fires the box's click handler (which runs the one-time animation). It then
                    // searches and saves exactly as the keyboard search action does.
                    String str = view.getText().toString();
                    et_search.setText(str);
                    et_search.setSelection(str.length());//editText焦点位置设为输入文本之后
                    et_search.callOnClick();
                    url=null;
                    getData(et_search.getText().toString(),url);
                    GoIntent();//绑定数据
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(),
                            0);
                }
            });
        }
    }

    /**
     * 创建输入框左移的平移动画（未启动）
     */
    private void setAnimation() {
        et_search.requestFocus();
        // Half the container width minus half the icon width minus 5; for a container 600 px wide
        // and an icon 40 px wide the shift is 600/2 − 20 − 5 = 275 px to the left.
        int width_4 = rlt.getWidth() / 2 - iv_1.getWidth() / 2 - 5;//放大镜的位移距离
        //1.创建动画
        Animation ta = new TranslateAnimation(0, -width_4, 0, 0);
        //2.设置动画属性
        ta.setDuration(500);// 500毫秒
        ta.setFillAfter(true);// 执行完后动画不回之前状态
    }

    /**
     * 保存搜索记录并刷新流式布局
     */
    private void GoIntent() {
        String et = et_search.getText().toString();
        String ss = et.trim();
        // The text is trimmed first, so input of only spaces counts as empty.
        if (ss == null || ss.equals("") || ss.length() < 1) {
            Toast.makeText(mActivity, "请输入最少1个字符", Toast.LENGTH_SHORT).show();
        } else {
            // putSearchData returns the updated history, which replaces list and is redrawn.
            list = GetSqliteData.putSearchData(ss);
            setXCFlow(list);
        }
    }

    /***
     * 查询
     * @param name 搜索关键字，为空时加载更多
     * @param url 下一页地址
     ***/
    public void getData(final String name,final String url) {
        // A non-empty name means a new search; onLoadMore passes "" so its reply appends to the
        // current results.
        final boolean isNew = name!=null&&!name.equals("");
        // Load-more keeps the current generation, so its reply is dropped if a newer search has
        // started meanwhile.
        final int gen = isNew ? ++searchGen : searchGen;
        new Thread() {
            public void run() {
                super.run();
                try {
                    tv_searchBean moviesBean = QQMovies_Data.TV_Search(name,url);
                    // arg1 marks a new search (1) or load-more (0), and arg2 carries the
                    // generation the reply belongs to.
                    mHandler.obtainMessage(SEARCH, isNew ? 1 : 0, gen, moviesBean).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a network failure only the list's loading state is reset; the shown
                    // results stay as they were.
                    mHandler.obtainMessage(SEARCH_ERR).sendToTarget();
                }
            }
        }.start();
    }

    private void setMyList(List<tv_searchBean.DataBean.ListBean> list) {
        // The adapter is created and bound to the grid only once; later calls hand it the same
        // accumulated listbean.
        if (adapter == null) {
            adapter = new Movies_Search_Adapter(mActivity, list);
            adapter.setCallClick(callClickm);

            gridView.setAdapter(adapter);
        } else {
            adapter.onDateChange(list);
        }
        JSON_put.onLoad(true, mXListView);

        // The count is of all accumulated results, so load-more turns on once 9 or more items are
        // shown in total.
        if (list != null && list.size() >= 9) {
            mXListView.setPullLoadEnable(true);
        } else {
            mXListView.setPullLoadEnable(false);
        }

    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SEARCH == msg.what) {
                tv_searchBean moviesBean = (tv_searchBean) msg.obj;
                // Replies from any generation other than the latest are discarded before touching
                // listbean or url.
                if (msg.arg2 != searchGen) {
                    return;
                }
                // Only a new search clears the results; load-more replies are appended.
                if (msg.arg1 == 1) {
                    listbean.clear();//清空条目
                }
                if (moviesBean.getData()!=null && moviesBean.getData().getList() != null) {
                    // Keeps the next-page address for onLoadMore. Results are appended, so after a
                    // new search the list is cleared above first.
                    url=moviesBean.getData().getCgi_url();
                    listbean.addAll(moviesBean.getData().getList());

                    // Logs every accumulated item, not only the page that just arrived.
                    for (tv_searchBean.DataBean.ListBean ll: listbean){
                        BLog.e("oo:",ll.getCover_id()+"--"+ll.getTitle());
                    }

                    setMyList(listbean);
                }else{
                    // With no list in the reply, url becomes null and the existing results are
                    // shown again.
                    url=null;
                    setMyList(listbean);
                    JSON_put.onLoad(false, mXListView);

                }
            } else if (SEARCH_ERR == msg.what) {
                JSON_put.onLoad(true, mXListView);
            }

        }
    };



    /**
     * 下拉
     **/
    @Override
    public void onRefresh() {

    }

    /**
     * 搜索内容列表上拉加载更多
     **/
    @Override
    public void onLoadMore() {
        // The empty name keeps the current generation and the stored url selects the next page.
        getData("",url);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_movies_return:
                mActivity.onBackPressed();

                break;

            case R.id.search_movies_et1:
                // This is the same once-only guard the focus listener uses, whichever of the two
                // fires first.
                if (falg) {
                    falg = false;
                    setAnimation();
                }

                break;

            case R.id.search_movies_iv2:
                // Emptying the text makes afterTextChanged hide the clear icon again.
                et_search.setText("");

                break;

            case R.id.search_movies_remove:
                // deleteList returns the history after deletion, which is redrawn (normally as no
                // chips).
                list = GetSqliteData.deleteList();
                setXCFlow(list);

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }



    Movies_Search_Adapter.CallClick callClickm = new Movies_Search_Adapter.CallClick() {

        @Override
        public void call(String position) {
            if (WifiUtils.isConnectedWifi()){
                // The adapter reports the position as a string; Integer.valueOf throws
                // NumberFormatException if it is not numeric, and indexes past the end of listbean
                // are ignored.
                int tmppostion = Integer.valueOf(position);
                if (tmppostion<listbean.size()){
                    String dataId = listbean.get(tmppostion).getCover_id();
                    BLog.e("oo:",dataId);
                    Bundle b = new Bundle();
                    b.putString("cover_id", dataId);
                    VideoDetails_activity f = new VideoDetails_activity();
                    f.setArguments(b);
                    // Opens the details screen for the chosen result, passing its cover_id as the
                    // only argument.
                    mActivity.add(f, true, 0, 0);
                }
            }else{
                DensityUtil.makeText("请连接网络");
            }
        }
    };


}
