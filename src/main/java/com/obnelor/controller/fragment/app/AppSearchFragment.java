/*
 * Searches apps by keyword and keeps past search terms in SQLite, drawn as chips in a flow layout
 * placed as the list header. Submitting from the keyboard or tapping a chip saves the term through
 * GoIntent, redraws the chips and calls initData. initData sends an asynchronous GET with keyword,
 * count 10 and page, and the reply reaches onSuccess, which parses it into AppListBean and shows
 * dataBeen through Main4_Adapter2 in setListView2. Load-more repeats the request for the next
 * page, and a result's callback opens AppDetails with its id. A second path through mHandler shows
 * DailySongs lists with HeaderListMusic1_Adapter.
 */
package com.obnelor.controller.fragment.app;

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
import com.obnelor.controller.adapter.HeaderListMusic1_Adapter;
import com.obnelor.controller.adapter.Main4_Adapter2;
import com.obnelor.controller.adapter.Movies_Search_Adapter;
import com.obnelor.controller.entity.AppListBean;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.sqlite.GetSqliteData;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SofaUtil;
import com.obnelor.controller.view.XCFlowLayout;
import com.obnelor.controller.view.XListView;
import com.google.gson.Gson;
import com.selvanix.sdk.XiamiSDK;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AppSearchFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener, SofaUtil.onCallbackObi {

    /**
     * What codes for mHandler: refesh replaces mLists with the sent list, and error redraws
     * whatever mLists already holds and marks the load as failed.
     */
    public static final int refesh = 0x1;
    public final static int error = 0x3;
    ImageView iv_return,iv_1,iv_2;
    EditText et_search;
    RelativeLayout rlt;
    int FLOW = 0x1;
    int SEARCH = 0x2;
    int SEARCH_ERR = 0x3;
    TextView tv_remove;
    XCFlowLayout flowlayout;
    /**
     * One layout-params object is shared by every chip; setXCFlow sets all four margins to 10 px
     * before adding them.
     */
    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
    InputMethodManager imm;
    XListView mXListView;
    List<String> list = new ArrayList<>();
    View currentView;
    HeaderListMusic1_Adapter adapter;
    Main4_Adapter2 adapter2;
    int page = 1;
    private XiamiSDK mXiamiSDK;
    private List<DailySongs> mLists;
    /**
     * Stays true until the search box is first focused or tapped, so setAnimation runs at most
     * once through either path.
     */
    boolean falg = true;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refesh) {
                mLists = (List<DailySongs>) msg.obj;
                setListView(mLists);
                JSON_put.onLoad(true, mXListView);
            }else if(msg.what == error){
                setListView(mLists);
                JSON_put.onLoad(false, mXListView);
            }
        }
    };

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        mView.findViewById(R.id.search_movies_return).getLayoutParams().width = DensityUtil.dip2px(45);
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initTitle();
        initList();

        // A null result from the database becomes an empty list so that setXCFlow always has a
        // list to iterate.
        if (GetSqliteData.getAppList() != null) {
            list = GetSqliteData.getAppList();
        } else {
            list = new ArrayList<>();
        }
        setXCFlow(list);
    }

    private void initTitle() {
        iv_return = (ImageView) mView.findViewById(R.id.search_movies_return);
        rlt = (RelativeLayout) mView.findViewById(R.id.search_movies_rlt);
        et_search = (EditText) mView.findViewById(R.id.search_movies_et1);
        iv_1 = (ImageView) mView.findViewById(R.id.search_movies_iv1);
        iv_1.getLayoutParams().width = DensityUtil.dip2px(35);
        iv_2 = (ImageView) mView.findViewById(R.id.search_movies_iv2);
        mXListView = (XListView) mView.findViewById(R.id.search_movies_xlv);
        iv_return.setOnClickListener(this);
        iv_2.setVisibility(View.INVISIBLE);
        iv_2.setOnClickListener(this);
        et_search.setOnClickListener(this);
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                // keyEvent is null for plain IME actions, hence the null check before reading the
                // key code. Page and results are reset first; GoIntent saves the term and returns
                // the trimmed text, and an empty result skips the request. The action is consumed
                // only for search or Enter.
                if (actionId==EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    mLists = new ArrayList<>();
                    if (!GoIntent().isEmpty()) {
                        initData();
                    }
                    // 隐藏软件盘
                    imm.hideSoftInputFromWindow(
                            et_search.getWindowToken(),
                            0);
                    flag = true;
                }
                return flag;
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && falg) {
                    falg = false;
                    setAnimation();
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

                // The clear icon is visible only while the box holds at least one character.
                if (s.length() >= 1) {
                    iv_2.setVisibility(View.VISIBLE);
                } else {
                    iv_2.setVisibility(View.INVISIBLE);
                }
            }
        });


    }
    /**
     * The keyword is trimmed, and a count of 10 matches the divisor in onSuccess and the load-more
     * threshold in setListView2. The reply arrives through the SofaUtil.onCallbackObi methods this
     * class implements.
     */
    private void initData() {

        AjaxParams params = new AjaxParams();
        params.put("kw", et_search.getText().toString().trim());
        params.put("count", "10");
        params.put("page", "" + page);
        SofaUtil.get(HttpUtil.http_app_search,params,this);
    }
    private void setAnimation() {
        et_search.requestFocus();
        // Integer arithmetic: with a 600 px bar and a 70 px icon, 600/2 − 70/2 − 5 = 260, so the
        // animation moves 260 px left over 500 ms and keeps its end position.
        int widht =rlt.getWidth()/2-iv_1.getWidth()/2-5;
        Animation animation = new TranslateAnimation(0, -widht, 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);

    }

    /**
     * Both pull directions start off. The chip view is added as a non-selectable header so that
     * taps on it do not reach onItemClick.
     */
    private void initList() {
        mXListView = (XListView) mView.findViewById(R.id.search_movies_xlv);
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);

        mXListView.setXListViewListener(this);
        DensityUtil.formatDateTime(0);
        mXListView.setAdapter(new EmptyAdapter());
        currentView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_search1, null);
        tv_remove = (TextView) currentView.findViewById(R.id.search_movies_remove);
        flowlayout = (XCFlowLayout) currentView.findViewById(R.id.search_movies_XCFLT);
        tv_remove.setOnClickListener(this);
        mXListView.addHeaderView(currentView,null,false);
        mXListView.setOnItemClickListener(this);
        mXiamiSDK = new XiamiSDK(getContext(), "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");


    }


    /**
     * Returns the trimmed text. When it is not empty, putAppData stores it and returns the updated
     * term list, which is then redrawn; when it is empty, a toast asks for at least one character
     * and "" is returned.
     */
    private String GoIntent() {
        String et = et_search.getText().toString();
        String ss = et.trim();
        if (ss != null && !ss.equals("") && ss.length() >= 1) {
            list = GetSqliteData.putAppData(ss);
            setXCFlow(list);
        } else {
            Toast.makeText(mActivity, "请输入最少1个字符", Toast.LENGTH_SHORT).show();
        }
        return ss;
    }

    private void setXCFlow(List<String> list) {
        flowlayout.removeAllViews();
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        final int top = DensityUtil.dip2px(mActivity,8);
        final int left = DensityUtil.dip2px(mActivity,15);
        // The loop runs from the end of the list, so its last term becomes the first chip. Each
        // chip is one line of at most 7 ems, cut in the middle when longer.
        for (int i = list.size() - 1; i >= 0; i--) {
            final TextView view = new TextView(mActivity);
            view.setText(list.get(i));
            view.setMaxLines(1);
            view.setMaxEms(7);

            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.shape_dianying_search);
            view.setPadding(left,top,left,top);
            flowlayout.addView(view, lp);
            // The tap copies the chip text into the box with the cursor at the end, fires the
            // box's click (which can run the one-time animation), resets page and results, and
            // saves the term again. It then fetches page 1 without checking what GoIntent returns.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    String s = view.getText().toString();
                    et_search.setText(s);
                    et_search.setSelection(s.length());
                    et_search.callOnClick();
                    page =1;
                    mLists = new ArrayList<>();
                    GoIntent();
                    initData();
                    // 隐藏软件盘
                    imm.hideSoftInputFromWindow(
                            et_search.getWindowToken(),
                            0);

                }
            });

        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The increment comes before the request, so onSuccess sees the new page and appends
        // rather than replaces.
        page++;
        initData();
    }

    private void setListView(List<DailySongs> list) {
        if (adapter == null) {
            adapter = new HeaderListMusic1_Adapter(mActivity, list);
            mXListView.setAdapter(adapter);
        } else {
            adapter.onDateChange(list);
        }
    }
    /**
     * The first call creates the adapter and registers callClickm on it; later calls only pass in
     * the new list. Load-more is on when the accumulated list holds 10 or more items.
     */
    private void setListView2(List<AppListBean.DataBean > list){
        if (adapter2 == null) {
            adapter2 = new Main4_Adapter2(mActivity, list);
            adapter2.setCallClick(callClickm);
            mXListView.setAdapter(adapter2);
        } else {
            adapter2.onDateChange(list);
        }
        JSON_put.onLoad(true, mXListView);
        if (list.size() >= 10) {
            mXListView.setPullLoadEnable(true);
        } else {
            mXListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_movies_return:
                mActivity.onBackPressed();
                break;
            case R.id.search_movies_et1:
                if (falg) {
                    falg = false;
                    setAnimation();
                }
                break;
            case R.id.search_movies_iv2:
                et_search.setText("");
                break;
            // deleteApp returns the term list that remains, which is drawn again in place of the
            // old chips.
            case R.id.search_movies_remove:
                list = GetSqliteData.deleteApp();
                setXCFlow(list);
                break;
        }
    }

    /**
     * Result callback from the adapter; it opens AppDetails with the id under the "id" key, the
     * same key the history screen uses.
     */
    Movies_Search_Adapter.CallClick callClickm = new Movies_Search_Adapter.CallClick() {
        @Override
        public void call(String id) {
            Bundle bd=new Bundle();
            bd.putString("id",id);
            AppDetails appDetails= new AppDetails();
            appDetails.setArguments(bd);
            mActivity.add(appDetails,true,0,0);
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent == mXListView) {
        }
    }

    /**
     * With total above 0, page − total/10 (integer division) above 1 means the page lies past the
     * end. For total 25, total/10 is 2: page 3 gives 1 and is shown, page 4 gives 2 and only marks
     * the load failed. Page 1 takes the parsed list itself as dataBeen, and later pages append to
     * it. A total of 0 clears the list. Any exception, including one from a missing extra_data, is
     * only logged, and onLoad is not called.
     */
    @Override
    public void onSuccess(String t) {
        Gson gson = new Gson();
        try {
            AppListBean listBean = gson.fromJson(t, AppListBean.class);
            if (listBean != null) {
                if (listBean.getExtra_data().getTotal() > 0){
                    if ((page - listBean.getExtra_data().getTotal()/10) > 1){
                        JSON_put.onLoad(false,mXListView);
                    }else {
                        if (page == 1){
                            dataBeen = listBean.getData();
                        }else {
                            dataBeen.addAll(listBean.getData());
                        }
                        setListView2(dataBeen);
                    }
                } else {
                    dataBeen.clear();
                    setListView2(dataBeen);
                }
            }
        } catch (Exception e) {
            BLog.e("this",e.toString());
        }
    }

    /**
     * Both failure callbacks are empty, so a failed request leaves the results as they were and
     * does not call onLoad.
     */
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

    }

    @Override
    public void onError(String t) {

    }

    /**
     * Accumulated results shared by onSuccess and adapter2; on page 1 the reference is replaced by
     * the list that was just parsed.
     */
    List<AppListBean.DataBean > dataBeen = new ArrayList<AppListBean.DataBean>();
}
