/*
 * Shows one video sheet: a header with its cover image, title and description, followed by a
 * three-column grid of its videos. Both are placed as headers inside a pull-to-refresh XListView.
 * The sheet id comes from the fragment arguments under "id", and every refresh fetches the whole
 * sheet on a worker thread and posts it to mHandler. The handler fills the header through setTitle
 * and the grid through setGridView. There is no paging, so load-more stays disabled.
 */
package com.obnelor.controller.fragment.movie;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.threeList_Adapter4;
import com.obnelor.controller.entity.VideoSheetBean;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

public class VideoListActivity extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    RelativeLayout mytitle_home;
    TextView mytitle_name;

    /**
     * Sheet id read from the arguments in initView and sent with every refresh.
     */
    String id;

    ImageView updown;

    //初始化组件
    ImageView mImageView;
    TextView mTextView;
    TextView mContent;
    FixedGridView gridView;
    private XListView mXListView;
    /**
     * Created on the first successful load and reused afterwards.
     */
    threeList_Adapter4 three_adapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_videolist;
    }

    @Override
    protected void initView() {
        initTitle();
        initList();

        //这个是歌单的ID
        id = getArguments().getString("id");
    }

    private void initData(final String id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The base URL is joined straight to "id=", so the constant must already end
                    // with its query separator.
                    VideoSheetBean sub_bean = QQMovies_Data.getVideoSheet(HttpUtil.http_videosheet + "id=" + id);
                    // A null bean is still posted as http_ok; the handler checks for it.
                    mHandler.obtainMessage(http_ok, sub_bean).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(http_err).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Codes for mHandler; only these two are handled.
     */
    private int http_ok = 1;
    private int http_err = 2;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == http_ok) {
                VideoSheetBean sub_bean = (VideoSheetBean) msg.obj;
                // With a null bean, the header and grid keep their previous content.
                if (sub_bean != null) {
                    setTitle(sub_bean.getSheet());
                    setGridView(sub_bean.getList());
                }
                MusicDataHelper.onLoad(true, mXListView);
            } else if (msg.what == http_err) {
                // On failure the views keep what they showed, and onLoad is called exactly as on
                // success.
                MusicDataHelper.onLoad(true, mXListView);
            }
        }
    };

    /**
     * Shows at most 80 characters of the description until it is expanded. A 100-character text
     * shows its first 80 characters followed by "...", while 80 or fewer show in full. The updown
     * button swaps in the full text, adds 20 dp of bottom padding and hides itself, so it can be
     * used once.
     */
    private void setTitle(final VideoSheetBean.SheetBean bean) {
        String content = bean.getDescription();
        if (content.length() > 80) {
            content = content.substring(0, 80) + "...";
        }

        mTextView.setText(bean.getTitle());
        mContent.setText(content);

        updown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.setText(bean.getDescription());
                int padding = DensityUtil.dip2px(20);
                mContent.setPadding(0, 0, 0, padding);
                updown.setVisibility(View.GONE);
            }
        });
        ImageLoader.getInstance().displayImage(bean.getImg(), mImageView, ImageOptHelper.ImageLogo());
    }

    /**
     * The first list creates the adapter and binds it to the grid; later lists go to onDateChange.
     */
    private void setGridView(List<VideoSheetBean.ListBean> listbean) {
        if (three_adapter == null) {
            three_adapter = new threeList_Adapter4(getActivity(), listbean);
            gridView.setAdapter(three_adapter);
        } else {
            three_adapter.onDateChange(listbean);
        }
    }

    private void initList() {
        mXListView = (XListView) mView.findViewById(R.id.videolist_XLV);
        mXListView.setAdapter(new EmptyAdapter());
        // Load-more is switched off here and nothing in this class turns it on.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);


        DensityUtil.formatDateTime(0);

        //加载头布局
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.item_videolist, null);
        mImageView = (ImageView) mView.findViewById(R.id.videolist_logo);
        mTextView = (TextView) mView.findViewById(R.id.videolist_title);
        mContent = (TextView) mView.findViewById(R.id.videolist_content);
        updown = (ImageView) mView.findViewById(R.id.videolist_updown);
        // Added as not selectable, so the header takes no item clicks. The grid is added after it
        // and so sits below it.
        mXListView.addHeaderView(mView, null, false);


        gridView = new FixedGridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(5);

        // Top and bottom padding are converted from dp, while the left and right padding of 10 are
        // raw pixels.
        int bottom = DensityUtil.dip2px(15);
        int top = DensityUtil.dip2px(30);
        gridView.setPadding(10, top, 10, bottom);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(this);
        mXListView.addHeaderView(gridView);
        mXListView.setAutoRefreshing();
    }


    private void initTitle() {
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.frag_main2_29));

        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Each refresh reloads the whole sheet for the stored id.
        initData(id);
    }

    /**
     * Left empty because the sheet arrives complete in one request.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytitle_home:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the grid's adapter, because the listener is set on the grid.
        VideoSheetBean.ListBean infosBean = (VideoSheetBean.ListBean) three_adapter.getItem(position);
        VideoDetails_activity vv = new VideoDetails_activity();
        Bundle b = new Bundle();
        b.putString("cover_id", infosBean.getVideo_id());
        vv.setArguments(b);
        mActivity.add(vv,true,0,0);
    }
}
