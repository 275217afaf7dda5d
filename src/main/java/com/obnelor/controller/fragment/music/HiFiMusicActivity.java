/*
 * Shows the music discovery screen: a TabLayout of menus tied to a ViewPager whose
 * HiFiPagerAdapter shares the list field. onCreate fetches the user from the server for the
 * current account and stores it in MyApp. It then fetches the menu, keeps only album and musiclist
 * entries, and appends the menus to list. The bottom control ball works as in the song list: a
 * one-second timer reads MyApp's play state and posts codes to handlerm, which shows, spins, stops
 * or hides it. Tapping the ball opens ControlFragment, and tapping home closes the screen.
 */
package com.obnelor.controller.fragment.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.HiFiPagerAdapter;
import com.obnelor.controller.entity.HiFiUser;
import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HiFiHttp;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.view.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class HiFiMusicActivity extends ContentActivity implements View.OnClickListener, View.OnTouchListener {
    TextView mytitle_name;
    RelativeLayout mytitle_home;
    private ViewPager pager;

    /***
     * 发现界面顶部滑动菜单
     */
    private TabLayout tabList;

    /***
     * 发现界面底部滑动页面
     */
    private HiFiPagerAdapter adapter;
    /**
     * Shared by reference with the pager adapter, so adding menus and calling notifyDataSetChanged
     * creates the tabs and pages.
     */
    List<MusicMenu.MenusBean> list = new ArrayList<>();
    FrameLayout frag_control_control;
    RelativeLayout frag_control_image0;
    CircularImageView image1;
    ImageView image2;
    Timer timer_control;
    TimerTask timerTask_control;
    Animation animation;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread; codes
     * from the timer are 0 to hide image2, 1 to show it, spin and load the playing picture, and 3
     * to stop the spin.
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
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_hifi);
        // One fifth of the screen width in pixels, for example 1080 gives 216.
        length = (DensityUtil.getScreenWidthPixels(HiFiMusicActivity.this) / 5);
        initTitle();
        intitView();
        //这里先从服务器获取用户数据，再获取菜单数据。
        HiFiHttp.getUser(MyApp.getUerBean().getUsername(),MyApp.getUerBean().getFace(),MyApp.getUerBean().getNickname())
                .flatMap(new Func1<HiFiUser, Observable<MusicMenu>>() {
                    @Override
                    public Observable<MusicMenu> call(HiFiUser user) {
                        MyApp.getContext().user = user;
                        return HiFiHttp.getMenu();
                    }
                })
                .map(new Func1<MusicMenu, MusicMenu>() {
                    @Override
                    public MusicMenu call(MusicMenu musicMenu) {
                        //对菜单进行过滤，只保留专辑和歌单类型的内容
                        for (MusicMenu.MenusBean menu : musicMenu.getMenus()) {
                            List<MusicMenu.MenusBean.SliderContentBean> contents = menu.getSliderContent();
                            ArrayList<MusicMenu.MenusBean.SliderContentBean> filteredContents = new ArrayList<>();
                            for (MusicMenu.MenusBean.SliderContentBean content : contents) {
                                if (content.getType().trim().equals("album")||content.getType().trim().equals("musiclist"))
                                    filteredContents.add(content);
                            }
                            menu.setSliderContent(filteredContents);
                        }
                        return musicMenu;
                    }
                }).subscribe(new Observer<MusicMenu>() {
            @Override
            public void onCompleted() {
                Log.e("c123h","onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf keeps the log call working when the error has no message, logging
                // "null" instead.
                Log.e("c123h", String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onNext(MusicMenu musicMenu) {
                Log.e("c123h","onNext");
                // Menus are appended, so a second onNext would add duplicate tabs.
                list.addAll(musicMenu.getMenus());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void intitView() {

        pager = (ViewPager) findViewById(R.id.hifi_pager);
        adapter = new HiFiPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        tabList = (TabLayout) findViewById(R.id.hifi_one_typeList);
        // Tabs take their titles and count from the pager's adapter, so they update along with it.
        tabList.setupWithViewPager(pager);

        getIntent().getExtras();
        frag_control_control = (FrameLayout) findViewById(R.id.frag_control_control);

        frag_control_image0 = (RelativeLayout) findViewById(R.id.frag_control_image0);
        image1 = (CircularImageView) findViewById(R.id.frag_control_image1);
        image2 = (ImageView) findViewById(R.id.frag_control_image2);
        // Both ball images open the player through onClick.
        findViewById(R.id.frag_control_image2).setOnClickListener(this);
        findViewById(R.id.frag_control_image1).setOnClickListener(this);
        animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Started after the ball views are found, because the timer task reads image1 and
        // frag_control_image0.
        initControlTimer();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Consumes every touch given to a view it is set on.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A drag hides the bottom control until the finger lifts; dispatch then continues as
        // usual.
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
                // State 1 (with image1 found) and state 2 send 1, state 0 sends 0. In state 2,
                // message 3 follows and clears the spin that message 1 just set.
                if (MyApp.getPlayMuiscState() == 1 && image1 != null) {
                    handlerm.sendEmptyMessage(1);
                } else if (MyApp.getPlayMuiscState() == 0) {
                    handlerm.sendEmptyMessage(0);
                } else if (MyApp.getPlayMuiscState() == 2) {
                    handlerm.sendEmptyMessage(1);
                    if (frag_control_image0 != null) {
                        handlerm.sendEmptyMessage(3);
                    }
                }
                // The timer keeps polling while the screen is open, so the ball follows the play
                // state, and cancels itself once the screen is finishing.
                if (isFinishing() && timer_control != null && timerTask_control != null) {
                    timer_control.cancel();
                    timerTask_control.cancel();
                    timer_control = null;
                    timerTask_control = null;
                }

            }
        };
        // First run after 1000 ms, then every 1000 ms.
        timer_control.schedule(timerTask_control, 1000, 1000);
    }

    /**
     * Sets one turn every 6000 ms at constant speed, repeated Integer.MAX_VALUE times, keeping the
     * final angle; reapplied on each poll in state 1.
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
    protected void onDestroy() {
        // Reads the timer into a local, because the timer thread may null the field, then cancels
        // it. Queued handler messages are removed so none reach views after teardown.
        Timer timer = timer_control;
        if (timer != null) {
            timer.cancel();
        }
        handlerm.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initTitle() {
        mytitle_name = (TextView) findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.bird_music_1));
        mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(this);
    }

    int length;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mytitle_home:
                finish();
                break;
            case R.id.frag_control_image1:
            case R.id.frag_control_image2:
                if (MyApp.getMainActivity() != null) {
                    // Opens the player with a null bundle, so no new playlist is passed and
                    // ControlFragment works from what it already has.
                    MyApp.getMainActivity().goSubPage(ControlFragment.class, null);
                }
                break;
        }
    }
}
