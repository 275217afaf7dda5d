/*
 * Shows the apps tab: a header holding an image banner, a horizontal strip of hot apps and
 * category shortcuts, above a pull-to-refresh list of recommended apps. Each refresh runs
 * onRefresh, which starts three worker threads for banner items, hot apps and recommended apps.
 * Each thread posts its result or error to mHandler under its own message code, and the handler
 * fills the banner, the strip or the list. Clicks on shortcuts, list rows, strip items and banner
 * slides open sub-pages through MainActivity.goSubPage, so the host activity must be a
 * MainActivity.
 */
package com.obnelor.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.AppAdpter;
import com.obnelor.controller.adapter.AppRec;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.entity.AppHot;
import com.obnelor.controller.entity.LogoMusic;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.app.AppClassification_Activity;
import com.obnelor.controller.fragment.app.AppDetails;
import com.obnelor.controller.fragment.app.AppHistoryActivity;
import com.obnelor.controller.fragment.app.AppSearchFragment;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.webfragment.MessageDetailsActivity;
import com.obnelor.controller.internet.NetURL;
import com.obnelor.controller.utils.AppUtil;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.Description;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.view.WindowsDialogRight;
import com.obnelor.controller.view.XListView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.io.IOException;
import java.util.List;

/**
 * 应用
 */

public class AppsFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener, BaseSliderView.OnSliderClickListener {
    /**
     * Banner carousel inside the header view; its slides are rebuilt from the banner download on
     * every refresh.
     */
    SliderLayout mSlider;
    View myview;
    List<ImageView> imageViews;
    private int pics[] = new int[]{R.mipmap.music_img, R.mipmap.music_img, R.mipmap.music_img};
    View mView;
    RelativeLayout title_type;
    TextView textView;
    RelativeLayout mimageView;
    RecyclerView rv1;
    private LinearLayout mllt1, mllt2, mllt3, mllt4;
    private XListView mXListView;
    private AppAdpter adapter;
    /**
     * Message codes shared by the worker threads and mHandler; each download has its own pair of
     * success and error codes, so the six values must stay distinct.
     */
    private int http_ok = 0x01;
    private int http_err = 0x02;
    private int http_ok2 = 0x03;
    private int http_err2 = 0x04;
    private int http_logo = 0x07;
    private int http_logo_err = 0x08;
    /**
     * Adapter for the horizontal hot-app strip, replaced by a new instance on every successful
     * hot-app download.
     */
    AppRec adapter1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mView becomes the list header holding the banner, strip and shortcuts, while myview is
        // the root returned to the fragment manager and contains the list itself.
        mView = inflater.inflate(R.layout.fragment_apps, null);//HeardList
        myview = inflater.inflate(R.layout.fragment_app_header, null);//最外层布局
        mXListView = (XListView) myview.findViewById(R.id.frag_main4_xlv);
        // init must run before initView, because initView adds mView as a list header after its
        // child views have been wired up.
        init();
        initView();
        return myview;
    }

    private void initView() {
        // A placeholder adapter is set until the first recommended-app result arrives. Clearing
        // adapter makes setListView build a real AppAdpter on that first result.
        mXListView.setAdapter(new EmptyAdapter());
        adapter = null;
        // Paging is off, which matches the empty onLoadMore; only pull-to-refresh reloads data.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.addHeaderView(mView);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        String text = DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(text);

        mXListView.setAutoRefreshing();
    }

    private void init() {
        title_type = (RelativeLayout) myview.findViewById(R.id.mytitle_right_iv);
        mimageView = (RelativeLayout) myview.findViewById(R.id.frag_main4_bt1);
        mXListView = (XListView) myview.findViewById(R.id.frag_main4_xlv);

        mSlider = (SliderLayout) mView. findViewById(R.id.radio_paly_SliderLayout);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new Description());
        mSlider.setDuration(5000);

        rv1 = (RecyclerView) mView.findViewById(R.id.item_mainfrag2_rv1);
        rv1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mllt1 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt1);
        mllt2 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt2);
        mllt3 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt3);
        mllt4 = (LinearLayout) mView.findViewById(R.id.frag_main1_llt4);
        textView = (TextView) mView.findViewById(R.id.frag_main4_gou);
        mllt1.setOnClickListener(this);
        mllt2.setOnClickListener(this);
        mllt3.setOnClickListener(this);
        mllt4.setOnClickListener(this);
        textView.setOnClickListener(this);
        title_type.setOnClickListener(this);
        mimageView.setOnClickListener(this);
    }

    /**
     * Starts all three downloads at once, so results can arrive in any order. Each one updates its
     * own area, and each handler branch other than banner success passes the list to
     * MusicDataHelper.onLoad.
     */
    private void initData() {
        setLogo();
        initData("6");
        initData2("10");
    }

    /**
     * Runs off the main thread because AppUtil.getApp_Hot does network IO. The size string is
     * appended as a query parameter; initData passes "6" for the hot strip.
     */
    private void initData(final String size) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // An IOException becomes an http_err message, so the refresh is still finished
                    // even when the request fails.
                    AppHot sub_bean = AppUtil.getApp_Hot(NetURL.http_app_hot + "size=" + size);
                    mHandler.obtainMessage(http_ok, sub_bean).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(http_err).sendToTarget();
                }

            }
        }.start();

    }

    /**
     * Same flow as the hot-app download, but against the recommend URL with size "10"; its results
     * fill the main list instead of the strip.
     */
    private void initData2(final String size) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    AppHot sub_bean = AppUtil.getApp_Hot(NetURL.http_app_recommend + "size=" + size);
                    mHandler.obtainMessage(http_ok2, sub_bean).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(http_err2).sendToTarget();
                }

            }
        }.start();

    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment. Worker
     * threads send their results here, and views are touched only inside handleMessage. The three
     * if blocks are independent and each checks a different pair of codes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == http_ok) {
                AppHot sub_bean = (AppHot) msg.obj;
                // A reply counts as success only when it is non-null and its code string is "1".
                // Otherwise nothing is drawn, but the load is still finished on the next line.
                if (sub_bean != null && sub_bean.getCode().equals("1")) {
                    List<AppHot.ItemBean> listbean = sub_bean.getItem();
                    setGridView(listbean);
                }
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == http_err) {
                MusicDataHelper.onLoad(true, mXListView);
            }

            if (msg.what == http_ok2) {
                AppHot sub_bean = (AppHot) msg.obj;
                if (sub_bean != null && sub_bean.getCode().equals("1")) {
                    List<AppHot.ItemBean> listbean = sub_bean.getItem();
                    setListView(listbean);
                }
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == http_err2) {
                MusicDataHelper.onLoad(true, mXListView);
            }

            // For banner success, onLoad is not called. The thread sends http_logo only when the
            // reply code is 1, so a bad reply sends no message at all.
            if (msg.what == http_logo) {
                List<LogoMusic.DataBean> datalist = (List<LogoMusic.DataBean>) msg.obj;
                if (datalist != null) {
                    setColumnPager(datalist);
                }
            }else if(msg.what == http_logo_err){
                MusicDataHelper.onLoad(true, mXListView);
            }

        }
    };

    /**
     * The first result creates the AppAdpter and swaps out the placeholder. Later refreshes pass
     * the new list to the same adapter through onDateChange, which keeps the list's adapter
     * instance stable.
     */
    private void setListView(List<AppHot.ItemBean> listbean) {
        if (adapter == null) {
            adapter = new AppAdpter(getActivity(), listbean);
            mXListView.setAdapter(adapter);
        } else {
            adapter.onDateChange(listbean);
        }
    }

    /**
     * Unlike the list, the strip gets a fresh adapter on each result. A tap on an item opens
     * AppDetails with that item's app id under the key "id".
     */
    private void setGridView(List<AppHot.ItemBean> listbean) {
        adapter1 = new AppRec(getActivity(), listbean);
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new AppRec.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, AppHot.ItemBean data) {
                Bundle bd = new Bundle();
                bd.putString("id", data.getApp_id());
                ((MainActivity) getActivity()).goSubPage(AppDetails.class, bd);
            }
        });
    }

    private void setColumnPager(List<LogoMusic.DataBean> datalist) {

        // Old slides are removed first so repeated refreshes do not pile up duplicates. One slide
        // is then added per banner item, in list order.
        mSlider.removeAllSliders();
        for (int i = 0; i < datalist.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .image(datalist.get(i).getImg())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The whole banner item is stored in the slide's bundle under "DataBean", so
            // onSliderClick can read its jump type and value back.
            textSliderView.getBundle().putSerializable("DataBean", datalist.get(i));
            mSlider.addSlider(textSliderView);
        }


    }

    /**
     * Banner items are fetched through QQMovies_Data, which is separate from the app endpoints;
     * the result is List<LogoMusic.DataBean>, as cast in the handler.
     */
    private void setLogo(){
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    LogoMusic sub_bean = QQMovies_Data.getMusic_Logo(NetURL.http_applogo);
                    // The banner reply code is compared as an int, while the app replies compare
                    // the string "1".
                    if (sub_bean != null && sub_bean.getCode() == 1) {
                        List<LogoMusic.DataBean> datalist = sub_bean.getData();
                        mHandler.obtainMessage(http_logo, datalist).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(http_logo_err).sendToTarget();
                }

            }
        }.start();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Left empty because pull-to-load-more is disabled in initView.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_right_iv:
                // A null socket means no device connection, so WifiPopupWindow is shown at the
                // bottom of the screen; otherwise WindowsDialogRight is shown.
                if (MyApp.getmSocket() == null) {
                    WifiPopupWindow wifiPopupWindow = new WifiPopupWindow(getActivity());
                    wifiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    WindowsDialogRight.show(getActivity());
                }

                break;
            case R.id.frag_main4_bt1:
                ((MainActivity) getActivity()).goSubPage(AppSearchFragment.class, null);
                break;
            // The history shortcut requires a logged-in user; with no user bean it opens
            // LoginFragment instead.
            case R.id.frag_main1_llt1: if(MyApp.getUerBean()==null){
                ((MainActivity) getActivity()).goSubPage(LoginFragment.class, null);
            }else{
                ((MainActivity) getActivity()).goSubPage(AppHistoryActivity.class, null);
            }

                break;
            // Each category shortcut opens the same classification page and differs only in the
            // "type" string it passes.
            case R.id.frag_main1_llt2:
                Bundle b1 = new Bundle();
                b1.putString("type", "便捷生活");
                ((MainActivity) getActivity()).goSubPage(AppClassification_Activity.class, b1);
                break;
            case R.id.frag_main1_llt3:
                Bundle b2 = new Bundle();
                b2.putString("type", "儿童教育");
                ((MainActivity) getActivity()).goSubPage(AppClassification_Activity.class, b2);
                break;
            case R.id.frag_main1_llt4:
                Bundle b3 = new Bundle();
                b3.putString("type", "游戏大厅");
                ((MainActivity) getActivity()).goSubPage(AppClassification_Activity.class, b3);
                break;
            // Opens the classification page with an empty bundle, so no "type" key is set.
            case R.id.frag_main4_gou:
                Bundle bb = new Bundle();
                ((MainActivity) getActivity()).goSubPage(AppClassification_Activity.class, bb);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are treated as header rows (mView is added as a header in initView).
        // Row data therefore starts at position 2, which maps to adapter item 0, and the guard
        // keeps header taps and placeholder-adapter taps from reaching getItem.
        if (parent == mXListView && adapter != null && position >= 2) {
            AppHot.ItemBean bean = (AppHot.ItemBean) adapter.getItem(position - 2);
            Bundle bd = new Bundle();
            bd.putString("id", bean.getApp_id());
            ((MainActivity) getActivity()).goSubPage(AppDetails.class, bd);
        }

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the banner item stored in setColumnPager and routes by its jump fields.
        LogoMusic.DataBean bean = (LogoMusic.DataBean) slider.getBundle().get("DataBean");
        goIntent(bean.getJump_type(), bean.getJump_value());
    }

    /**
     * "url" opens MessageDetailsActivity with type 3 and the value as cover_url; "app" opens
     * AppDetails with the value as id. Any other type does nothing.
     */
    private void goIntent(String type, String name) {
        if (type.equals("url")) {
            Bundle web = new Bundle();
            web.putInt("type", 3);
            web.putString("cover_url", name);
            ((MainActivity) getActivity()).goSubPage(MessageDetailsActivity.class, web);
        } else if (type.equals("app")) {
            AppDetails ad = new AppDetails();
            Bundle bd = new Bundle();
            bd.putString("id", name);
            ad.setArguments(bd);
            ((MainActivity) getActivity()).goSubPage(AppDetails.class, bd);
        }
    }
}
