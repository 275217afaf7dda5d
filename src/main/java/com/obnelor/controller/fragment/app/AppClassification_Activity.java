/*
 * Shows app categories in a horizontal RecyclerView and the apps of the selected category in a
 * pull-to-refresh XListView, ten per request. The category list is fetched first; while adapter2
 * is null each response is parsed as categories, and the entry whose label matches the "type"
 * argument is selected, else index 0. The selected category lives as the tag of textView, a
 * detached TextView at first and later the tapped category view, and onRefresh and onLoadMore read
 * it to request a page. App responses replace the list on page 1 and append on later pages.
 */
package com.obnelor.controller.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.Main4_Adapter2;
import com.obnelor.controller.adapter.Movies_Search_Adapter;
import com.obnelor.controller.adapter.RecViewAdapter;
import com.obnelor.controller.dialog.LoadingDialog2;
import com.obnelor.controller.entity.AppListBean;
import com.obnelor.controller.entity.AppSortBean;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ListViewAnimation;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.SofaUtil;
import com.obnelor.controller.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
* 类描述：APP分类详情
*/
public class AppClassification_Activity extends BaseFragment implements XListView.IXListViewListener, SofaUtil.onCallbackObi, RecViewAdapter.APPOnClickListener {
    int Myposition = 0;
    //顶部分类切换视图
    RecyclerView RView;
    LoadingDialog2 dialog;
    RecViewAdapter adapter2;
    //标题
    RelativeLayout mytitle_home;
    /**
     * list1 holds the categories; list2 holds the apps gathered across pages of the current
     * category.
     */
    List<AppSortBean.DataBean> list1 = new ArrayList<>();
    List<AppListBean.DataBean> list2 = new ArrayList<>();
    /**
     * Category label from the arguments; null or an unmatched label leads to index 0 being
     * selected.
     */
    String type = "";
    TextView mytitle_name;
    TextView textView;
    /**
     * 1-based page sent with each app request; only onRefresh resets it to 1.
     */
    int page = 1;
    Main4_Adapter2 adapter;
    /**
     * Set on the first category load so the initial scroll to the selected category happens once.
     */
    boolean my_falg = false;
    LinearLayoutManager mLinearLayoutManager;
    private XListView mXListView;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edutation_life;
    }

    @Override
    protected void initViewed() {
        dialog = new LoadingDialog2(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives null, which matches no label, so the first category is selected.
            type = bundle.getString("type");
        }
        initTitle();
        initView();
        initData1();
    }

    /**
     * 初始化数据
     */
    private void initData1() {
        AjaxParams params = new AjaxParams();
        // The fragment is the callback, so the reply arrives in onSuccess, onError or onFailure;
        // the loading dialog opened below stays up until the first app page is shown or a request
        // fails.
        SofaUtil.get(HttpUtil.http_app_sorts, params, this);
        dialog.Opendialog();
    }

    /**
     * 初始化数据
     */
    private void initData2(AppSortBean.DataBean bean) {
        AjaxParams params = new AjaxParams();
        // Sends the category's term as kind, a count of 10 and the current page number.
        params.put("kind", bean.getTerm());
        params.put("count", "10");
        params.put("page", "" + page);
        SofaUtil.get(HttpUtil.http_app_list, params, this);
    }

    /**
     * 加载标题布局
     **/
    private void initTitle() {
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }
    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        RView = (RecyclerView) mView.findViewById(R.id.radio_bird_RView);
        // Horizontal list; its manager is kept for the visible-position queries in moveToPosition
        // and the scroll listener.
        RView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mLinearLayoutManager = (LinearLayoutManager) RView.getLayoutManager();
        mXListView = (XListView) mView.findViewById(R.id.radio_bird_xlv);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        // Placeholder adapter until the first app page arrives.
        mXListView.setAdapter(new EmptyAdapter());
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView positions run one ahead of adapter positions; the check drops position
                // 0, anything past the adapter, and every tap before data loads.
                position = position - 1;
                if (position >= 0 && adapter != null && position < adapter.getCount()) {
                    AppListBean.DataBean bean = (AppListBean.DataBean) adapter.getItem(position);
                    AppDetails ad = new AppDetails();
                    Bundle b = new Bundle();
                    b.putString("id", bean.getId());
                    ad.setArguments(b);
                    mActivity.add(ad, true, 0, 0);
                }
            }
        });
        // textView is still null here, so any refresh started now sends no request; the real first
        // load follows the category reply.
        mXListView.setAutoRefreshing();
    }
    @Override
    public void onRefresh() {
        if (textView != null) {
            AppSortBean.DataBean bean = (AppSortBean.DataBean) textView.getTag();
            if (bean != null) {
                // A pull-down starts again from page 1, and the title shows the selected category.
                page = 1;
                initData2(bean);
                mytitle_name.setText(bean.getLabel());
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (textView != null) {
            AppSortBean.DataBean bean = (AppSortBean.DataBean) textView.getTag();
            if (bean != null) {
                // Page moves on before the request; a failed load rolls it back.
                page++;
                initData2(bean);
            }
        }
    }

    /**
     * 处理顶部RView
     **/
    private void MyRView(List<AppSortBean.DataBean> list1, int type) {
        if (adapter2 == null) {
            adapter2 = new RecViewAdapter(list1, type, getActivity(), this);
            RView.setAdapter(adapter2);
            // type here is an index into list1; an empty list leaves mcate null, so no app load is
            // started.
            AppSortBean.DataBean mcate = list1.isEmpty() ? null : list1.get(type);
            if (getActivity() == null)
                return;
            // The detached TextView only carries the selected category as its tag until the user
            // taps a real category view.
            textView = new TextView(getActivity());
            if (textView == null)
                return;
            textView.setTag(mcate);
            if (mcate != null) {
                mXListView.setAutoRefreshing();
            }
        } else {
            adapter2.notifyDataSetChanged();
        }
        //第一次加载
        if (!my_falg) {
            my_falg = true;
            // Delayed 100 ms so the RecyclerView has laid out its children before visible
            // positions are read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveToPosition(type);
                    // The listener finishes the alignment when moveToPosition had to scroll to an
                    // item past the last visible one.
                    RView.setOnScrollListener(new RecyclerViewListener(type));
                }
            }, 100);

        }
    }

    /**
     * Set by moveToPosition and cleared by the next onScrolled call, which links the two scrolling
     * steps.
     */
    boolean move;

    private void moveToPosition(int n) {
        // Example: with first 2 and last 5, n 1 scrolls straight to it, n 4 uses child index 2
        // among the visible children, and n 7 scrolls and sets move for a second adjustment.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            RView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = RView.getChildAt(n - firstItem).getTop();
            RView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            RView.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
        }
    }


    /**
     * 处理下方数据
     * 及数据展示
     **/
    private void MyListView(List<AppListBean.DataBean> list2) {
        if (adapter == null) {
            // Created once; later pages and category switches reach it through onDateChange.
            adapter = new Main4_Adapter2(getActivity(), list2);
            adapter.setCallClick(new Movies_Search_Adapter.CallClick() {
                @Override
                public void call(String dataId) {
                    AppDetails ad = new AppDetails();
                    Bundle b = new Bundle();
                    b.putString("id", dataId);
                    ad.setArguments(b);
                    mActivity.add(ad, true, 0, 0);
                }
            });
            mXListView.setAdapter(adapter);
            ListViewAnimation.setListViewAnimation(mXListView);
        } else {
            adapter.onDateChange(list2);
        }
        dialog.Removedialog();
        MusicDataHelper.onLoad(true, mXListView);
        // On page 1 the list jumps back to its first row, so a refresh or category switch does not
        // keep the old scroll position.
        if (page == 1) {
            mXListView.setSelection(0);
        }
    }

    @Override
    public void onSuccess(String t) {
        BLog.e("this", "数据" + t);
        Gson gson = new Gson();
        AppSortBean bean = null;
        // App list requests start only after the category adapter exists, so until then a
        // response is the category list.
        boolean sorts = adapter2 == null;
        try {
            // A response is parsed as categories or as apps; the parse may fail quietly and be
            // skipped.
            if (sorts) bean = gson.fromJson(t, AppSortBean.class);
        } catch (Exception e) {

        }
        if (bean != null) {
            list1 = bean.getData();
            // Local index of the matched category, distinct from the string field of the same
            // name.
            int type = 0;
            for (int i = 0; i < list1.size(); i++) {
                AppSortBean.DataBean bean1 = list1.get(i);
                if (bean1.getLabel() != null && bean1.getLabel().equals(this.type)) {
                    type = i;
                    break;
                }
            }
            MyRView(list1, type);
        }
        AppListBean bean2 = null;
        try {
            if (!sorts) bean2 = gson.fromJson(t, AppListBean.class);
        } catch (Exception e) {

        }
        if (bean2 != null) {
            // Example: page 1 returns 10 apps and list2 is replaced; page 2 adds 10 more, and all
            // 20 go to the adapter.
            if (page != 1) {
                list2.addAll(bean2.getData());
            } else {
                list2 = bean2.getData();
            }
            MyListView(list2);
        }

    }

    @Override
    public void onError(String t) {
        //加载失败
        if (page > 1) {
            page--;
        }
        MusicDataHelper.onLoad(false, mXListView);
        dialog.Removedialog();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        //加载失败
        if (page > 1) {
            // Same rollback and list reset as onError.
            page--;
        }
        MusicDataHelper.onLoad(false, mXListView);
        dialog.Removedialog();
    }

    //顶部分类点击切换
    @Override
    public void onclick(View view) {
        // The tapped view's tag is read as the category by onRefresh and onLoadMore, so it becomes
        // the source for every later request.
        TextView TV = (TextView) view;
        textView = TV;
        if (textView != null) {
            mXListView.setAutoRefreshing();
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        int mIndex ;

        public RecyclerViewListener(int m) {
            mIndex = m;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                // Skips the final adjustment when the target is still not among the laid-out
                // children.
                if (0 <= n && n < RView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = RView.getChildAt(n).getTop();
                    //最后的移动
                    RView.scrollBy(0, top);
                }
            }
        }
    }
}
