/*
 * Shows the songs of one album or music list, chosen by a menu entry passed in the Intent, and
 * lets the user start playing them. onCreate reads the entry and builds the views, then requests
 * the detail that matches its type. The response is appended to mLists, which the list adapter
 * shares. Tapping the header's play button or a song row turns mLists into a playlist, stores it
 * in MyApp and opens ControlFragment in the main activity. Scrolling fades the title bar in. A
 * one-second timer reads the global play state and posts codes to handlerm, which spins, stops or
 * hides the bottom control ball.
 */
package com.obnelor.controller.fragment.music;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.HiFiMusicAdapter;
import com.obnelor.controller.entity.Album;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicList;
import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.entity.MusicsBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HiFiHttp;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.ShowToast;
import com.obnelor.controller.view.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;

/**
 * The activity is its own scroll, item-click and touch listener; initView registers it on the list
 * and on the content view.
 */
public class HiFiListMusic_activity extends ContentActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    View contentview;
    Button head_play;
    TextView mytitle_name;
    RelativeLayout mytitle_home;
    RelativeLayout rlt;
    ListView mXListView;
    HiFiMusicAdapter adapter;
    /**
     * Its type picks which detail request onCreate runs, and its title and image fill the list
     * header.
     */
    private MusicMenu.MenusBean.SliderContentBean bean;
    /**
     * Shared by reference with the adapter, so each addAll followed by notifyDataSetChanged shows
     * new rows; both play paths read it when building the playlist.
     */
    private ArrayList<MusicsBean> mLists = new ArrayList<>();
    TextView textView;

    //control

    FrameLayout frag_control_control;
    RelativeLayout frag_control_image0;
    CircularImageView image1;
    ImageView image2;
    Timer timer_control;
    TimerTask timerTask_control;
    Animation animation;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on the main thread; the timer thread posts 0 to hide image2, 1 to show it, start
     * the spin and load the playing song's picture, and 3 to stop the spin.
     */
    Handler handlerm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    image2.setVisibility(View.GONE);
                    break;
                case 1:
                    image2.setVisibility(View.VISIBLE);
                    if (frag_control_image0 != null)
                        setAnimation(frag_control_image0);
                    ImageLoader.getInstance().displayImage(MyApp.getPlayMusicImageUrl(), image1, ImageOptHelper.getTouXian());
                    break;
                case 3:
                    Animationstop(frag_control_image0);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示主View
        contentview = View.inflate(this, R.layout.activity_music_headerlist_hifi, null);
        setContentView(contentview);
        //获取传递过来的菜单项
        bean = (MusicMenu.MenusBean.SliderContentBean) getIntent().getExtras().get("bean");
        initTitle();
        initView();
        // The type is trimmed, so " album " still matches; any type other than album or musiclist
        // sends no request and leaves the list empty.
        if (bean.getType().trim().equals("album")) {
            HiFiHttp.getMenuDetail(bean.getContentId()).subscribe(new Observer<Album>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Album album) {
                    // Only the first disk's songs are added; an album with no disks makes get(0)
                    // throw inside onNext.
                    mLists.addAll(album.getDisks().get(0).getMusics());
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (bean.getType().trim().equals("musiclist")) {
            HiFiHttp.getMusicListDetail(bean.getContentId()).subscribe(new Observer<MusicList>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("c123h", e.getMessage());
                }

                @Override
                public void onNext(MusicList musicList) {
                    mLists.addAll(musicList.getMusicListItems());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initTitle() {
        rlt = (RelativeLayout) findViewById(R.id.mytitle);
        // The title bar starts fully transparent; onScroll raises its alpha as the header scrolls
        // away.
        rlt.getBackground().setAlpha(0);
        mytitle_name = (TextView) findViewById(R.id.title);
        mytitle_name.setText("");
        mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {

        mXListView = (ListView) findViewById(R.id.activity_music_list1);
        // A transparent selector, so pressed rows show no highlight.
        mXListView.setSelector(new ColorDrawable(0));
        adapter = new HiFiMusicAdapter(this, mLists);
        mXListView.setAdapter(adapter);
        // Added as a header, this view becomes list position 0, so song rows start at position 1.
        View mView = LayoutInflater.from(this).inflate(R.layout.headertop_music, null);
        LinearLayout llt = (LinearLayout) mView.findViewById(R.id.headertop_music_introduction_llt2);
        llt.setVisibility(View.VISIBLE);
        textView = (TextView) mView.findViewById(R.id.headertop_music_name);
        textView.setText(bean.getContentTitle());

        head_play = (Button) mView.findViewById(R.id.headertop_music_play);
        final ImageView imageView1 = (ImageView) mView.findViewById(R.id.headertop_music_background);
        final ImageView imageView2 = (ImageView) mView.findViewById(R.id.headertop_music_head);

        TextView textView2 = (TextView) mView.findViewById(R.id.headertop_music_introduction_tv2);
        textView2.setText(getResources().getString(R.string.header_music_3));

        mXListView.addHeaderView(mView);
        mXListView.setOnScrollListener(this);
        mXListView.setOnItemClickListener(this);
        head_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each song becomes a MusicInfo with its source set to 3; when getPlayFile(1)
                // returns null, a fixed string is stored as the play URL so the song keeps its
                // place in the list.
                ArrayList<MusicInfo> playList = new ArrayList<>();
                for (MusicsBean song : mLists) {
                    MusicInfo info = new MusicInfo();
                    info.setId(song.getId());
                    info.setName(song.getName());
                    if (song.getPlayFile(1) != null)
                        info.setPlayUrl(song.getPlayFile(1).getMusicUrl());
                    else
                        info.setPlayUrl("qweasd");
                    info.setAlbume(song.getAlbumname());
                    info.setImg(song.getAlbumimg());
                    info.setSinger(song.getArtist());
                    info.setMusicFrom(3);
                    playList.add(info);
                }
                // With no songs loaded yet, only a toast is shown and nothing is stored or opened.
                if (playList.size() == 0) {
                    ShowToast.show("没有可播放的歌曲列表哟");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("playlist", playList);
                // The play button always starts from the first song.
                bundle.putInt("index", 0);
                bundle.putInt("currentSelectPage", 1);
                // The bundle is both stored in MyApp and passed to goSubPage; onBackPressed runs
                // on whatever activity MyApp.mActivity holds before the main activity switches to
                // ControlFragment.
                MyApp.setMusic_bundle(bundle);
                MyApp.mActivity.onBackPressed();
                if (MyApp.getMainActivity() != null) {
                    MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
                }
            }
        });

        ImageLoader.getInstance().displayImage(bean.getImgUrl(), imageView2, ImageOptHelper.getTouXian());
        imageView2.setVisibility(View.VISIBLE);
        // A 200 by 200 target keeps the decoded bitmap small before it is blurred for the
        // background.
        final ImageSize imageSize = new ImageSize(200, 200);
        ImageLoader.getInstance().loadImage(bean.getImgUrl(), imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                //对背景图片进行模糊效果
                imageView1.setImageBitmap(DensityUtil.blurBitmap(HiFiListMusic_activity.this, bitmap));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // onTouch returns true, so the content view consumes its own touches.
        contentview.setOnTouchListener(this);
        frag_control_control = (FrameLayout) findViewById(R.id.frag_control_control);
        //底部 小球 动画 变化
        frag_control_image0 = (RelativeLayout) findViewById(R.id.frag_control_image0);
        image1 = (CircularImageView) findViewById(R.id.frag_control_image1);
        image2 = (ImageView) findViewById(R.id.frag_control_image2);
        findViewById(R.id.frag_control_image2).setOnClickListener(this);
        findViewById(R.id.frag_control_image1).setOnClickListener(this);
        // Rotates a full turn about the view's centre; setAnimation adds timing and repetition
        // later.
        animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Started last, because the timer task reads image1 and frag_control_image0, which are
        // looked up just above.
        initControlTimer();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each drag movement hides the bottom control, and lifting the finger shows it again; the
        // event still goes on to normal dispatch.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            frag_control_control.setVisibility(View.GONE);
        } else if (action == MotionEvent.ACTION_UP) {
            frag_control_control.setVisibility(View.VISIBLE);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initControlTimer() {
        timer_control = new Timer();
        timerTask_control = new TimerTask() {
            @Override
            public void run() {
                // State 1 (with image1 found) and state 2 both send 1; state 0 sends 0; any other
                // value sends nothing.
                if (MyApp.getPlayMuiscState() == 1 && image1 != null) {
                    handlerm.sendEmptyMessage(1);
                } else if (MyApp.getPlayMuiscState() == 0) {
                    handlerm.sendEmptyMessage(0);
                } else if (MyApp.getPlayMuiscState() == 2) {
                    // Messages are handled in order, so with state 2 the spin set by message 1 is
                    // cleared right away by message 3, leaving the ball shown but still.
                    handlerm.sendEmptyMessage(1);
                    if (frag_control_image0 != null) {
                        handlerm.sendEmptyMessage(3);
                    }
                }
                // The timer keeps polling while the screen is open, so a pause or stop is shown
                // too, and cancels itself once the screen is finishing.
                if (isFinishing() && timer_control != null && timerTask_control != null) {
                    timer_control.cancel();
                    timerTask_control.cancel();
                    timer_control = null;
                    timerTask_control = null;
                }

            }
        };
        // First run after 1000 ms, then once every 1000 ms.
        timer_control.schedule(timerTask_control, 1000, 1000);
    }

    /**
     * Each call sets one turn to 6000 ms at constant speed, repeated Integer.MAX_VALUE times, and
     * keeps the final angle; the timer calls this every second while state is 1.
     */
    private void setAnimation(View view) {
        if (animation != null) {
            animation.setDuration(6000);// 设置动画持续时间
            animation.setRepeatCount(Integer.MAX_VALUE);// 设置重复次数
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            animation.setFillAfter(true);
            view.setAnimation(animation);
        }
    }

    @Override
    public void Animationstop(View view) {
        if (animation != null) {
            view.clearAnimation();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the header, so firstVisibleItem 1 means the header is gone and child 0 is
        // the top song row; change is how far that row has moved above the list's top.
        if (firstVisibleItem == 1) {
            View v = view.getChildAt(0);
            if (v != null) {
                int change = -v.getTop();
                v.getHeight();
                // Alpha grows linearly over 540 pixels: change 270 gives c = 0.5 and alpha
                // (int)(0.5 × 255) = 127, and change 540 gives 255.
                int h = 540;//滑动距离改变背景高度
                if (change >= 0 && change <= h) {
                    float c = (float) change / h;
                    int ch = (int) (c * 255);
                    rlt.getBackground().setAlpha(ch);
                    mytitle_name.setText("");
                } else if (change >= h) {
                    // Past 540 pixels the title shows the header's name text; below that it is
                    // kept blank.
                    mytitle_name.setText(textView.getText().toString());
                    BLog.e("this", "change:" + change + "   Text:" + mytitle_name.getText());
                }
            }
        } else if (firstVisibleItem > 1) {
            // Further down, the bar stays opaque and titled; at position 0 (header visible) it
            // goes back to transparent.
            rlt.getBackground().setAlpha(0xff);
            mytitle_name.setText(textView.getText().toString());
        } else {
            rlt.getBackground().setAlpha(0x00);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The playlist is built the same way as for the play button, but without the empty check.
        ArrayList<MusicInfo> playList = new ArrayList<>();
        for (MusicsBean song : mLists) {
            MusicInfo info = new MusicInfo();
            info.setId(song.getId());
            info.setName(song.getName());
            if (song.getPlayFile(1) != null)
                info.setPlayUrl(song.getPlayFile(1).getMusicUrl());
            else
                info.setPlayUrl("qweasd");
            info.setAlbume(song.getAlbumname());
            info.setImg(song.getAlbumimg());
            info.setSinger(song.getArtist());
            info.setMusicFrom(3);
            playList.add(info);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("playlist", playList);
        // The list's own adapter also counts the header, so position is turned into an item
        // through it and located in mLists with indexOf, which gives -1 when the item is not in
        // mLists.
        bundle.putInt("index", mLists.indexOf(parent.getAdapter().getItem(position)));
        bundle.putInt("currentSelectPage", 1);
        MyApp.setMusic_bundle(bundle);
        MyApp.mActivity.onBackPressed();
        if (MyApp.getMainActivity() != null) {
            MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
        }

    }

    @Override
    protected void onDestroy() {
        // Makes the bar background fully opaque again and cancels the timer. The timer is read
        // into a local first because the timer thread may set timer_control to null. Pending
        // handler messages are dropped so none touch views after teardown.
        rlt.getBackground().setAlpha(0xff);
        Timer timer = timer_control;
        if (timer != null) {
            timer.cancel();
        }
        handlerm.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
