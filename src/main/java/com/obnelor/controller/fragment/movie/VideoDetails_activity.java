/*
 * Shows the detail page for one video: a list view whose headers hold a cover image, title, score,
 * director and cast lines, a shortened description, four action buttons and a three-column grid of
 * similar titles. Shortly after the views are built, two background threads fetch the cover's
 * details and its recommendations, and each posts its result to mHandler, which fills the header
 * or the grid on the main thread. The fetched details are kept in bean3 and bean, and the play,
 * like, share and like-status code all read bean3, so they act only once the details have arrived.
 * Scrolling fades the title bar in, and tapping a recommendation opens another instance of this
 * page for that cover id.
 */
package com.obnelor.controller.fragment.movie;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.threeList_Adapter5;
import com.obnelor.controller.entity.Cover_Search_Bean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.tv_RecomendBean;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.user.HightTunageFrament;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.QQMovies_Data;
import com.obnelor.controller.utils.ShowToast;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.ImgListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetails_activity extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ImgListView mListView;
    private ImageView head_logo;
    private TextView head_name;
    private Button head_play;
    View view_top;
    Button button1, button2, button3, button4;


    FixedGridView gridView;
    /**
     * Read from the "cover_id" argument; when it is null or empty, setHeaderData starts neither
     * network load and the header stays unfilled.
     */
    String cover_id;
    TextView tv_tilte, tv_jianjie, tv_zhuyan, tv_daoyan, tv_pingfen;
    ImageView updown;

    /**
     * Created on the first recommendation result and reused for later ones through onDateChange.
     */
    threeList_Adapter5 three_adapter;

    RelativeLayout rlt;
    TextView mytitle_name;
    private RelativeLayout mytitle_home;

    @Override
    protected void initViewed() {
        // getArguments() must be non-null here, so whoever opens this page has to supply a Bundle,
        // as onItemClick does.
        cover_id = getArguments().getString("cover_id");
        initTitle();
        // Both network loads start 500 ms after the views are initialised, posted through a
        // Handler bound to the thread that runs initViewed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setHeaderData();
            }
        }, 500);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_movies_headerlist;
    }

    /**
     * Title-bar background alpha (0 to 255) saved by onPause and put back by onResume; it starts
     * at 0, so the bar is transparent on first display.
     */
    int index = 0;
    /**
     * The data part of the fetched details, set when the SEARCH message arrives; onScroll reads it
     * to reload the header image.
     */
    Cover_Search_Bean.DataBean bean = null;


    @Override
    public void onResume() {
        super.onResume();
        rlt.getBackground().setAlpha(index);

        // The like status is checked again on every resume, so coming back from the login page can
        // update the like button; before the details are loaded the check sends nothing.
        getIsLike();


    }

    @Override
    public void onPause() {
        super.onPause();
        index = rlt.getBackground().getAlpha();


    }


    /**
     * 获取相似影视推荐数据
     */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Asks for 10 recommendations; only a result with code 0 posts http_ok, so a
                    // non-zero code posts nothing and shows no toast.
                    tv_RecomendBean bean2 = QQMovies_Data.TV_Recomend(cover_id, "10");
                    if (bean2 != null && bean2.getResult().getCode() == 0) {
                        mHandler.obtainMessage(http_ok, bean2).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException reports http_err, which shows the "no similar titles"
                    // toast.
                    mHandler.obtainMessage(http_err).sendToTarget();
                }
            }
        }.start();
    }

    private void getData() {
        // getData is only reached through setHeaderData, which has already ruled out a null or
        // empty cover_id.
        if (!cover_id.equals("")) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Cover_Search_Bean result = QQMovies_Data.Cover_Video(cover_id);
                        if (result != null && result.getData() != null) {
                            // bean3 is assigned on the worker thread before the message is sent,
                            // so the handler and the click code find it set once SEARCH is
                            // handled.
                            bean3 = result;
                            mHandler.obtainMessage(SEARCH, bean3).sendToTarget();
                        } else {
                            mHandler.obtainMessage(SEARCH_ERR).sendToTarget();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(SEARCH_ERR).sendToTarget();

                    }
                }
            }.start();

        }
    }


    Cover_Search_Bean bean3;

    /**
     * Message codes handled in one handleMessage; they differ from each other and from 260, the
     * code getIsLike posts, so each message takes at most one branch.
     */
    int SEARCH = 2, SEARCH_ERR = 12;
    private int http_ok = 1, http_err = 3;
    /**
     * 使用Handler更新UI界面
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // SEARCH fills the header from the details; SEARCH_ERR is received but changes nothing
            // on screen.
            if (SEARCH == msg.what) {
                Cover_Search_Bean bean = (Cover_Search_Bean) msg.obj;

                VideoDetails_activity.this.bean = bean.getData();

                ImageLoader.getInstance().displayImage(VideoDetails_activity.this.bean.getHori_pic_url(), head_logo, ImageOptHelper.NewsImage());

                MyApp.setImageMoveUrl(VideoDetails_activity.this.bean.getHori_pic_url());
                head_name.setText(VideoDetails_activity.this.bean.getTitle());
                tv_tilte.setText(VideoDetails_activity.this.bean.getTitle());
                // getScore() must not be null here; only a non-empty score replaces the score
                // text.
                if (VideoDetails_activity.this.bean.getScore().length() != 0) {
                    // A non-empty score is cut to its first three characters, so "8.75" is shown
                    // as "8.7"; a shorter one is shown whole.
                    tv_pingfen.setText(VideoDetails_activity.this.bean.getScore().substring(0, Math.min(3, VideoDetails_activity.this.bean.getScore().length())));
                }
                //导演
                List<String> list2 = VideoDetails_activity.this.bean.getDirectors();
                // Names are joined with a full-width comma and none after the last, so
                // ["A","B","C"] gives "A，B，C", and an empty list gives "".
                String s = "";
                for (int i = 0; i < list2.size(); i++) {
                    if (i == list2.size() - 1) {
                        s += list2.get(i);
                    } else {
                        s += (list2.get(i) + "，");
                    }
                }
                tv_daoyan.setText(s);
                //主演
                List<String> list = VideoDetails_activity.this.bean.getLeading_actors();
                String ss = "";
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {
                        ss += list.get(i);
                    } else {
                        ss += (list.get(i) + "，");
                    }
                }
                tv_zhuyan.setText(ss);

                String in = VideoDetails_activity.this.bean.getC_description();
                // The description is cut to its first 90 characters; tapping updown shows the full
                // text, adds 20 dp of bottom padding and hides the arrow, so it can only expand
                // once.
                if (in.length() > 90) {
                    in = in.substring(0, 90);
                }
                tv_jianjie.setText(in);
                updown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_jianjie.setText(VideoDetails_activity.this.bean.getC_description());
                        int b = DensityUtil.dip2px(mActivity, 20);
                        tv_jianjie.setPadding(0, 0, 0, b);
                        updown.setVisibility(View.GONE);
                    }
                });

                // Checks the like status again now that bean3 is set, because the check made by
                // onResume ran before the details existed and sent nothing.
                getIsLike();
            } else if (SEARCH_ERR == msg.what) {

            }

            // A separate if chain from the SEARCH branch; since the codes differ, at most one of
            // these branches acts on a given message.
            if (http_ok == msg.what) {
                tv_RecomendBean bean3 = (tv_RecomendBean) msg.obj;
                tv_RecomendBean.DataBean bean = bean3.getData();
                List<tv_RecomendBean.DataBean.RecommendItemsBean> listbean = bean.getRecommend_items();
                setGridView(listbean);
            } else if (http_err == msg.what) {
                ShowToast.show("未找到相似影视");
            }
            // 260 is posted by getIsLike when the server's list contains this video's c_id, and
            // turns the like button to its liked background.
            if (260 == msg.what) {
                button2.setBackgroundResource(R.drawable.btn_music_play_like);
            }
        }
    };

    private void setGridView(List<tv_RecomendBean.DataBean.RecommendItemsBean> listbean) {
        // The first call builds the adapter and attaches it to the grid; later calls only pass the
        // new list to the existing adapter.
        if (three_adapter == null) {
            three_adapter = new threeList_Adapter5(mActivity, listbean);
            gridView.setAdapter(three_adapter);
        } else {
            three_adapter.onDateChange(listbean);
        }


    }

    /**
     * 初始化头部标题
     */
    private void initTitle() {
        // The title bar starts fully transparent; onScroll raises its alpha as the header scrolls
        // away.
        rlt = (RelativeLayout) mView.findViewById(R.id.mytitle);
        rlt.getBackground().setAlpha(0);
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText("");
        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button finishes the hosting activity instead of removing just this
                // fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initView() {
        mListView = (ImgListView) mView.findViewById(R.id.activity_music_list1);

        // The list has no rows of its own: everything shown comes from its header views.
        mListView.setAdapter(new EmptyAdapter());
        mListView.setImageId(R.mipmap.imagelistbackground);

        view_top = mListView.headerView;
        head_logo = (ImageView) view_top.findViewById(R.id.imageView);
        head_name = (TextView) view_top.findViewById(R.id.headertop_music_name);
        head_play = (Button) view_top.findViewById(R.id.headertop_music_play);
        head_play.setVisibility(View.VISIBLE);


        // Inflated with no parent view and then added below as a non-selectable header.
        View headertop = LayoutInflater.from(getActivity()).inflate(R.layout.headertop_movies, null);
        button1 = (Button) headertop.findViewById(R.id.music_play_left_bt2);
        button2 = (Button) headertop.findViewById(R.id.music_play_islike_bt2);
        button3 = (Button) headertop.findViewById(R.id.music_play_right_bt2);
        button4 = (Button) headertop.findViewById(R.id.music_play_tiaoying_bt2);

        tv_tilte = (TextView) headertop.findViewById(R.id.movies_detail_title);
        tv_pingfen = (TextView) headertop.findViewById(R.id.movies_detail_paiming_tv);
        tv_daoyan = (TextView) headertop.findViewById(R.id.movies_detail_daoyan_tv);
        tv_zhuyan = (TextView) headertop.findViewById(R.id.movies_detail_zhuyan_tv);
        tv_jianjie = (TextView) headertop.findViewById(R.id.movies_detail_jianjie_tv);

        updown = (ImageView) headertop.findViewById(R.id.videolist_updown);

        mListView.addHeaderView(headertop, null, false);

        /**
         * 在listview中放置gridview
         */
        gridView = new FixedGridView(getActivity());
        // The grid is added as a second list header, so the recommendations scroll together with
        // the details above them.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(5);
        gridView.setVerticalSpacing(10);
        gridView.setFastScrollEnabled(false);

        int padding = DensityUtil.dip2px(15);
        int bottompadding = DensityUtil.dip2px(30);
        gridView.setPadding(10, 0, 10, padding);
        // A transparent selector, so tapping a grid cell draws no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(this);

        mListView.addHeaderView(gridView);


        mListView.setOnScrollListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        head_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null socket is taken as a live connection; otherwise the Wi-Fi popup is
                // shown first.
                if (MyApp.getmSocket() != null) {
                    JSONObject jObject = null;//cmd:7电影
                    try {
                        // jObject stays null while bean3 is null, so until the details load a tap
                        // shows the "too fast" toast and sends nothing.
                        if (null != bean3)
                            jObject = JSON_put.putMovies("7", "1", bean3.getData().getC_id());
                        if (jObject == null) {
                            ShowToast.show("操作太快了唷");
                            return;
                        }
                        JSON_put.putParse(jObject);
                        // The play is recorded as history with no handler, unlike the like
                        // request, which passes mHandler.
                        HistoryLikeData.putVideoAddHistoryLike(bean3.getData(), HttpUtil.http_video_history, null);//添加历史记录
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same bundle, selecting page 0, is stored in MyApp and passed to
                    // ControlFragment.
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("currentSelectPage", 0);
                    MyApp.setMusic_bundle(bundle2);
                    MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle2);
                } else {
                    WifiPopupWindow wifiPopupWindow = new WifiPopupWindow(mActivity);
                    // Checks the socket again when the popup closes and opens the control page
                    // only if a connection now exists.
                    wifiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//弹窗消失之后，已连接则进入遥控界面
                        @Override
                        public void onDismiss() {
                            if (MyApp.getmSocket() != null) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("currentSelectPage", 0);
                                MyApp.setMusic_bundle(bundle2);
                                MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle2);
                            }
                        }
                    });
                    wifiPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    /**
     * 为header中设置数据
     */
    private void setHeaderData() {

        // A null or empty cover_id takes the empty branch, so neither the details nor the
        // recommendations are requested.
        if (null == cover_id || cover_id.equals("")){
    }else {
            getData();
        initData();
    }


    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once the details are loaded, every scroll callback asks the image loader to show the
        // cover image again, as long as its URL is not empty.
        if (null != bean) {
            if (!TextUtils.isEmpty(bean.getHori_pic_url()))
                ImageLoader.getInstance().displayImage(bean.getHori_pic_url(), head_logo, ImageOptHelper.NewsImage());
        }

        // While the first header is at the top, the alpha follows how far it has moved up: a top
        // of -110 gives y = 110, f = 0.5 and alpha 127. At exactly y = 220 the first branch still
        // runs, so the title only shows once y passes 220.
        if (firstVisibleItem == 0) {
            View firstView = view.getChildAt(firstVisibleItem);
            if (null != firstView) {
                int height = 220;
                int y = -firstView.getTop();
                if (y >= 0 && y <= height) {
                    float f = (y * 1f) / (height);
                    rlt.getBackground().setAlpha((int) (255 * f));
                    mytitle_name.setText("");
                } else if (y >= height) {
                    mytitle_name.setText(head_name.getText().toString());
                }
            }
        } else if (firstVisibleItem > 0) {
            rlt.getBackground().setAlpha(255);
            mytitle_name.setText(head_name.getText().toString());
        } else {
            // Reached only when firstVisibleItem is negative; it resets the bar to transparent.
            rlt.getBackground().setAlpha(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_left_bt2://循环播放
                ShowToast.show("当前为循环播放模式");
                break;
            case R.id.music_play_islike_bt2://喜欢播放
                // With no user, the login page is pushed, but the like request below is still sent
                // when the details are present.
                if (MyApp.getUerBean() == null) {//判断是否登录，如没有登录，进入登录页
                    mActivity.add(new LoginFragment(), true, 0, 0);
                }
                if (bean3 != null && bean3.getData() != null) {
                    // Sets the shared HistoryLikeData.falg flag before sending the like request
                    // with mHandler.
                    HistoryLikeData.falg = true;
                    HistoryLikeData.putVideoAddHistoryLike(bean3.getData(), HttpUtil.http_video_like, mHandler);
                }
                break;
            case R.id.music_play_right_bt2://分享
                showShare();
                break;
            case R.id.music_play_tiaoying_bt2://调音

                mActivity.add(new HightTunageFrament(), true, 0, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is taken straight from the grid, which has its own adapter, so it indexes
        // three_adapter directly.
        tv_RecomendBean.DataBean.RecommendItemsBean infosBean = (tv_RecomendBean.DataBean.RecommendItemsBean) three_adapter.getItem(i);
        VideoDetails_activity vv = new VideoDetails_activity();
        Bundle bb = new Bundle();
        bb.putString("cover_id", infosBean.getCover_id());
        vv.setArguments(bb);
        // Opens a new instance of this page for the chosen cover id, passing false to
        // mActivity.add where the like and tuning pages pass true.
        mActivity.add(vv, false, 0, 0);
    }


    private void getIsLike() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Asks the server only when a user is logged in and the details have loaded;
                    // otherwise the thread ends without posting.
                    if (MyApp.getUerBean() != null && null != bean3 && null != bean3.getData()) {
                        // The reply is parsed as a JSON array of strings, and each entry equal to
                        // this video's c_id posts one 260 message.
                        String json_musicCollection = MusicDataHelper.postIsLike(HttpUtil.http_islikevideo, MyApp.getUerBean().getId(), "video_id", "" + bean3.getData().getC_id());
                        if (null != json_musicCollection) {
                            JSONArray jsonArray = new JSONArray(json_musicCollection);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String ss = jsonArray.getString(i);
                                if (ss.equals("" + bean3.getData().getC_id())) {
                                    mHandler.obtainMessage(260).sendToTarget();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // Network and parse errors are only printed, so the like button keeps its
                    // current background.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    private void showShare() {
        // Sharing needs the loaded details for the title and image; before that only the
        // network-error toast appears.
        if (null != bean3 && null != bean3.getData()) {


            ShareSDK.initSDK(getActivity());
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(bean3.getData().getTitle());
            // titleUrl是标题的网络链接
            oks.setTitleUrl("http://sharesdk.cn");
            // text是分享文本
            oks.setText("我正在使用小鸟听《" + bean3.getData().getTitle() + "》,一起来听听吧");
            oks.setUrl("http://sharesdk.cn");
            // site是分享此内容的网站名称
            oks.setSite(bean3.getData().getTitle());
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://sharesdk.cn");
            // The shared image is the same horizontal picture URL shown in the header.
            oks.setImageUrl(bean3.getData().getHori_pic_url());
            // 启动分享GUI
            oks.show(getActivity());
        } else {
            ShowToast.show("网络错误，请刷新当前页面");
        }
    }
}
