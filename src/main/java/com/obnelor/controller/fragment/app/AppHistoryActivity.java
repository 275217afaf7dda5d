/*
 * Shows one user's app history as a three-column grid that sits as the single header of a
 * pull-to-refresh list, and lets the user clear that history. A refresh or load-more sets page and
 * starts a worker thread that fetches that page from the server. The result comes back through
 * handler, which merges the items into list1 and passes them to the grid adapter in setGridView.
 * Tapping a grid item opens AppDetails with that item's app id. The clear button asks for
 * confirmation, sends the remove request on another thread, and, when the server replies, sets the
 * list refreshing again.
 */
package com.obnelor.controller.fragment.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obnelor.controller.adapter.Main1_Music_Adapter9;
import com.obnelor.controller.entity.AppHistoryBean;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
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

public class AppHistoryActivity extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener{

    private XListView mXListView;
    private Main1_Music_Adapter9 adapter;
    FixedGridView gridView;
    LinearLayout llt;
    TextView llt_tv;
    RelativeLayout mytitle_home, mytitle_right;
    TextView mytitle_name, mytitle_tv_right;
    RelativeLayout rlt;
    /**
     * One-based page number put into the request URL; onRefresh resets it to 1, onLoadMore adds
     * one, and a failed fetch takes one back unless it is already 1.
     */
    int page = 1;
    /**
     * Filled by the handler on the main thread from the items the background thread sends, and
     * handed to the adapter. The adapter shows whatever this list holds when a message is handled.
     */
    List<AppHistoryBean.ItemsBean > list1 = new ArrayList<>();
    /**
     * Message codes that handleMessage dispatches on: app_OK and app_ERR for the history fetch,
     * succes and err for the clear request, so the four values must stay distinct.
     */
    static int app_OK = 0x2;
    static int app_ERR = 0x3;
    static int succes = 0x21;
    static int err = 0x22;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_isdenglu2;
    }

    @Override
    protected void initViewed() {
        initTitle();
        initList();
    }

    @Override
    protected void initView() {
        mXListView = (XListView) mView.findViewById(R.id.isdenglu_xlv);
        llt = (LinearLayout) mView.findViewById(R.id.isdenglu_islike_llt);
        llt_tv = (TextView) mView.findViewById(R.id.isdenglu_go);
        llt_tv.setText(getResources().getString(R.string.unlike_6_1));

    }


    /**
     * The list itself holds no rows; every history item is drawn inside the grid added as its
     * header. Load-more starts off and is only switched on by setGridView once 10 or more items
     * are held.
     */
    private void initList() {
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);
        String s = DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(s);

        //列表中加一个仅一个item的gridView
        gridView = new FixedGridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(30);
        gridView.setVerticalSpacing(30);
        gridView.setPadding(10,10,10,10);
        gridView.setOnItemClickListener(this);
        mXListView.addHeaderView(gridView);
        mXListView.setAutoRefreshing();
    }


    /**
     * The right-hand title button opens the clear dialog through onClick, while the home button
     * finishes the whole host activity rather than only this fragment.
     */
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
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * The request runs on a new thread because it does network I/O. It posts app_ERR when the bean
     * or its item list is null or an IOException is thrown; other exception types are not caught
     * here.
     */
    private void getHistory() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    AppHistoryBean historyBean = HistoryLikeData.getApp_History(HttpUtil.http_app_gethistory + "?page=" + page + "&user_id=" + MyApp.getUerBean().getId());
                    if (historyBean != null && historyBean.getItems() != null) {
                        // The items go to the main thread together with the page they belong to.
                        handler.obtainMessage(app_OK, page, 0, historyBean.getItems()).sendToTarget();
                    }else{
                        handler.obtainMessage(app_ERR).sendToTarget();
                    }
                } catch (IOException e){
                    e.printStackTrace();
                    handler.obtainMessage(app_ERR).sendToTarget();
                }
            }
        }.start();
    }


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and the view updates below run there rather than on the worker
     * threads.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == app_OK){
                // arg1 carries the page number, so page 1 replaces the held items while later
                // pages append; a refresh after reaching page 3 clears the list before adding the
                // new page 1 items.
                if (msg.arg1 == 1) {
                    list1.clear();
                }
                list1.addAll((List<AppHistoryBean.ItemsBean>) msg.obj);
                setGridView(list1);
                MusicDataHelper.onLoad(true, mXListView);
            }else if (msg.what == app_ERR){
                // Undoing the increment lets the next pull ask for the same page again: page 3
                // fails, page drops to 2, and the next onLoadMore asks for 3 once more. The
                // empty-state layout is shown and the list hidden even when earlier pages were on
                // screen.
                if (page > 1) {
                    page--;
                }
                MusicDataHelper.onLoad(false, mXListView);
                llt.setVisibility(View.VISIBLE);
                mXListView.setVisibility(View.GONE);
            }
            /***
             * qingchu 删除history
             */
            if (msg.what == succes){
                GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
                // With a reply the server's message is shown and the list set refreshing so it
                // reloads; a null reply shows nothing and reloads nothing.
                if (bean != null){
                    DensityUtil.makeText(getActivity(),bean.getMsg());
                    mXListView.setAutoRefreshing();
                }
            }else if (msg.what == err){
                ShowToast.show("网络异常");
            }
        }
    };
    @Override
    public void onRefresh() {
        page = 1 ;
        getHistory();
    }

    @Override
    public void onLoadMore() {
        page++;
        getHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the grid, whose items match the adapter index one to one.
        AppHistoryBean.ItemsBean bean = (AppHistoryBean.ItemsBean) adapter.getItem(position);
        AppDetails ad= new AppDetails();
        Bundle b= new Bundle();
        b.putString("id",bean.getApp_id());
        ad.setArguments(b);
        mActivity.add(ad, true, 0, 0);
    }
    /**
     * The first call creates the adapter; later calls hand the same list to onDateChange. The size
     * checked is the whole accumulated list, not the last page: 10 items from page 1 plus 3 from
     * page 2 gives 13, so load-more stays on.
     */
    private void setGridView(List<AppHistoryBean.ItemsBean> listbean){
        if (adapter == null){
            adapter = new Main1_Music_Adapter9(getActivity(), listbean);
            gridView.setAdapter(adapter);
        }else {
            adapter.onDateChange(listbean);
        }
        if (listbean.size() != 0){
            llt.setVisibility(View.GONE);
            mXListView.setVisibility(View.VISIBLE);
            if (listbean.size() < 10){
                mXListView.setPullLoadEnable(false);
            }else {
                mXListView.setPullLoadEnable(true);
            }
        }else {
            llt.setVisibility(View.VISIBLE);
            mXListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mytitle_right:
                dialog();
                break;
        }
    }
    /**
     * The positive button only closes the dialog; the negative button is the one that confirms and
     * starts getData.
     */
    protected void dialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

        builder.setMessage(getResources().getString(R.string.act_guanyubrod_13));

        builder.setPositiveButton(getResources().getString(R.string.act_guanyubrod_7),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.act_guanyubrod_11),new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getData();
            }
        });

        builder.create().show();
    }

    /**
     * Any exception, not only I/O, ends in err and a network-error toast; a successful call posts
     * the bean even when it is null.
     */
    private void getData(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    GeRenXiuGaiBean bean = HistoryLikeData.putRemoveHistory(HttpUtil.http_removeapphistory, MyApp.getUerBean().getId());
                    handler.obtainMessage(succes, bean).sendToTarget();
                }catch (Exception e){
                    e.printStackTrace();
                    handler.obtainMessage(err).sendToTarget();
                }
            }
        }.start();
    }
}
