/*
 * Displays system messages in a pull-to-refresh list that loads one page at a time. A refresh
 * resets to page 1 and load-more advances the page, and each triggers a background fetch whose
 * result the handler either uses as the list or appends to it. setContentData swaps in a real
 * adapter on first data and turns load-more on only while the list holds at least ten items.
 * Tapping a row opens a details fragment with that message bean.
 */
package com.obnelor.controller.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.MessaggeAdapter;
import com.obnelor.controller.entity.MessaggeDean;
import com.obnelor.controller.fragment.webfragment.MessageDetailsActivity;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.PushTestReceiver;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 * */
public class System_Messagge_Activity extends BaseFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {
    /**
     * Message codes shared by getData and the handler.
     */
    static int succes=1,err=2;
    private XListView mXListView;
    /**
     * Reset to 1 by onRefresh and increased by onLoadMore; sent as the page query parameter.
     */
    int page=1;//页数
    List<MessaggeDean.ItemBean>lists=new ArrayList<>();
    RelativeLayout mytitle_home;
    TextView mytitle_name;
    MessaggeAdapter adapter;
    RelativeLayout rlt;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_systemmesagge;
    }
    private void initTitle(){
        mytitle_name=mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.systemmessagge_4));
        mytitle_home=mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }
    @Override
    protected void initView() {

        initTitle();
        PushTestReceiver.ispush=false;//关闭红点显示
        mXListView=mView.findViewById(R.id.activity_systemmesagge_list1);
        mXListView.setPullLoadEnable(false);//不加载更多
        mXListView.setPullRefreshEnable(true);
        // A placeholder adapter until the first response; setContentData then installs a
        // MessaggeAdapter.
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setAutoRefreshing();
        mXListView.setXListViewListener(this);
        String nowtime= DensityUtil.formatDateTime(0);
        mXListView.setRefreshTime(nowtime);
        mXListView.setOnScrollListener(this);
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);

    }

    private void getData(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Only IOException is reported as err; any other exception escapes the worker
                    // thread without a message.
                    MessaggeDean bean= MusicDataHelper.getMessagge(HttpUtil.http_getmessage+"?page="+page+"&device=3");
                    handler.obtainMessage(succes,bean).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(err).sendToTarget();
                }
            }
        }.start();
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==succes){
                // The loading indicator is stopped first; a response without items then calls
                // onLoad(false) and leaves the list unchanged.
                MusicDataHelper.onLoad(true, mXListView);
                MessaggeDean bean = (MessaggeDean) msg.obj;
                if(bean!=null){
                    if(bean.getItem()==null){
                        MusicDataHelper.onLoad(false, mXListView);
                        return;
                    }
                    // Page 1 replaces the list reference, and later pages append to it.
                    if(page==1){
                        lists=bean.getItem();
                    }else {
                        lists.addAll(bean.getItem());
                    }
                    setContentData(lists);
                }
            }else if(msg.what==err){
                MusicDataHelper.onLoad(true, mXListView);
            }

        }
    };

    private  void setContentData(List<MessaggeDean.ItemBean>songs){
        //设置数据
        if (adapter == null) {
            adapter = new MessaggeAdapter(getActivity(),songs);
            mXListView.setAdapter(adapter);
        } else {
            adapter.onDateChange(songs);
        }

        // The check uses the whole list, not the last page. For example, a 10-item first page
        // enables load-more, and after a 4-item second page the list has 14 items, so load-more
        // stays on.
        if(songs!=null&&songs.size()>=10){
            mXListView.setPullLoadEnable(true);
        }else {
            mXListView.setPullLoadEnable(false);
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so after a failed load it stays at the new value.
        page+=1;
        getData();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing the adapter, so list position 1 maps
        // to item 0.
        MessaggeDean.ItemBean bean=(MessaggeDean.ItemBean) adapter.getItem(position-1);
        MessageDetailsActivity md=new MessageDetailsActivity();
        Bundle b=new Bundle();
        b.putSerializable("bean",bean);
        md.setArguments(b);
        mActivity.add(md,true,0,0);
    }
}
