/*
 * Drives the music playback page: it binds MusicPlayService, hands it the playlist and start index
 * from the supplied bundle, and mirrors the player in the title, cover, lyrics, circular seek bar,
 * play icon and loop-mode icon. Service broadcasts and the binder connection update the shared
 * bean field, and each change is also posted to the handler given to setContext. That handler also
 * receives the binder, liked-song ids and a once-a-second current-song poll. Buttons and the seek
 * bar act on the local player, or, while the binder is in TV push mode, build JSON commands sent
 * through JSON_put. setContext has to supply the bundle and handler before initView runs for the
 * service to be bound.
 */
package com.obnelor.controller.fragment.control;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.media.MusicPlayService;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.CircularImageView;
import com.obnelor.controller.view.CircularSeekBar;
import com.obnelor.controller.view.LrcView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//=============================="controll page"=========================================

public class ControlMusicFrament extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so all instances share one rotation; initView replaces it and setAnimation
     * configures it.
     */
    static Animation animation;
    /**
     * Assumed play state of the TV-side player, toggled only by the play button in push mode;
     * being static, it carries over between instances.
     */
    private static boolean playStatu = true;
    LrcView music_list_lrc;
    TextView music_title;
    CircularImageView music_play_image;
    CircularSeekBar music_play_seekbar;//圆形seekbar
    ImageView image_pre, image_play, image_next, image_suiji;

    private Handler control_music_handler;

    /**
     * Playlist and start index read from the bundle and handed to the service once it connects.
     */
    private ArrayList<MusicInfo> playList;
    private int playIndex = 0;


    /**
     * Polls once a second from its own thread; cancelled in onDestroyView.
     */
    Timer timer_getcurrent_music;//定时发送当前歌曲信息
    TimerTask task_getcurrent_music;//定时发送当前歌曲信息TimerTask
    Bundle bundle;

    public ControlMusicFrament() {

    }

    /**
     * Inflates the page itself and stores the bundle and outbound handler that initView and the
     * callbacks use; the root listener returns true, so touches that reach the root are consumed
     * and not passed to views behind it.
     */
    public void setContext(Context context, Bundle bundle, Handler handler) {
        mView = View.inflate(context, R.layout.control_music_page, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.bundle = bundle;
        control_music_handler = handler;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.control_music_page;
    }

    /**
     * Message codes posted to control_music_handler; 0x3 is forwarded from mHandler's 0x104 case.
     */
    final int music_show_like = 0x3;
    final int music_add_like = 0x4;
    private MusicInfo bean;


    /**
     * Runs the request on a new thread, and only for a logged-in user and a current track with a
     * nonzero id. A getMusicFrom() value of 1 queries the song endpoint with song_id; any other
     * value queries the radio endpoint with radio_id. The reply is read as a JSON array of ids,
     * and each element equal to the track id posts what 260 with that id to control_music_handler.
     * I/O and JSON errors are printed, and nothing is posted.
     */
    private void getIsLike() {

        new Thread() {
            @Override
            public void run() {
                try {
                    if (MyApp.getUerBean() != null && bean != null && bean.getId() != 0) {
                        String s = null;
                        if (bean.getMusicFrom() == 1) {
                            s = MusicDataHelper.postIsLike(HttpUtil.http_islikemusic, MyApp.getUerBean().getId(), "song_id", bean.getId() + "");
                        } else {
                            s = MusicDataHelper.postIsLike(HttpUtil.http_islikeradio, MyApp.getUerBean().getId(), "radio_id", bean.getId() + "");
                        }
                        if (s != null) {
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String ss = jsonArray.getString(i);
                                if (ss.equals(bean.getId() + "")) {
                                    control_music_handler.obtainMessage(260, bean.getId() + "").sendToTarget();
                                }
                                BLog.e("this", ss + "   ---  " + bean.getId());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        getIsLike();
    }


    @Override
    protected void initView() {
        // One full turn about the view's own center; duration, repetition and interpolation are
        // set in setAnimation.
        animation = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        initMusicView();

        // The service is bound and the receiver registered only when a bundle was supplied;
        // onDestroyView checks the same.
        if (bundle != null) {
            playList = (ArrayList<MusicInfo>) bundle.getSerializable("playlist");
            playIndex = bundle.getInt("index", 0);
            // Starting as well as binding keeps the service running after unbindService in
            // onDestroyView.
            Intent playService = new Intent(MyApp.getContext(), MusicPlayService.class);
            mActivity.bindService(playService, conn, Context.BIND_AUTO_CREATE);
            mActivity.startService(playService);
            IntentFilter filter = new IntentFilter("bird_media_ACTION_MEDIA_PAUSE");
            filter.addAction("bird_media_ACTION_MEDIA_STOP");
            filter.addAction("bird_media_ACTION_START_PLAY");
            filter.addAction("bird_media_ACTION_MEDIA_RESUME");
            filter.addAction("bird_media_ACTION_MEDIA_PREPARED");
            filter.addAction("bird_media_ACTION_MEDIA_LOOPING_CHANGE");
            filter.addAction("bird_media_ACTION_MEDIA_PLAY_PROGRESS");
            mActivity.registerReceiver(playServiceRecevier, filter);
        }
    }

    /**
     * Message code for posting the current MusicInfo to control_music_handler, used by the
     * connection, the START_PLAY broadcast and the polling timer.
     */
    final int music_setcurrent_musicinfo = 0x5;


    private void initMusicView() {
        music_play_image = (CircularImageView) mView.findViewById(R.id.music_play_image);
        music_play_seekbar = (CircularSeekBar) mView.findViewById(R.id.music_play_seekbar);
        music_title = (TextView) mView.findViewById(R.id.music_title);
        music_list_lrc = (LrcView) mView.findViewById(R.id.music_list_lrc);
        image_pre = (ImageView) mView.findViewById(R.id.image_pre);
        image_play = (ImageView) mView.findViewById(R.id.image_play);
        image_next = (ImageView) mView.findViewById(R.id.image_next);
        image_suiji = (ImageView) mView.findViewById(R.id.image_suiji);
        image_pre.setOnClickListener(this);
        image_play.setOnClickListener(this);
        image_next.setOnClickListener(this);
        image_suiji.setOnClickListener(this);
        music_play_seekbar.setOnTouchListener(this);
        setAnimation(music_play_image);
        Animationstart(music_play_image);
        // Starts the song poll even without a bundle; onDestroyView cancels it in either case.
        getCurrentPlayingMusic();
    }

    /**
     * The play icon is set from the local player only when not in push mode; in push mode onClick
     * sets it from playStatu. A null or empty image URL is stored in MyApp as an empty string.
     */
    private void updateView() {
        if (bean != null) {
            music_title.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
            ImageLoader.getInstance().displayImage(bean.getImg(), music_play_image, ImageOptHelper.getTouXian());
            MyApp.setPlayMusicImageUrl(TextUtils.isEmpty(bean.getImg()) ? "" : bean.getImg());
            if (playerBinder != null && !playerBinder.iSTurnTV())//如果为非推送状态
                if (playerBinder.isPlaying()) {
                    image_play.setImageResource(R.mipmap.control_music_pause);
                } else {
                    image_play.setImageResource(R.mipmap.control_music_play);
                }
        }


    }
    private void setAnimation(ImageView view) {
        // 6000 ms per turn with a linear interpolator gives constant speed; Integer.MAX_VALUE
        // repeats keep it spinning until Animationstop clears it.
        animation.setDuration(6000);//设置动画持续时间
        animation.setRepeatCount(Integer.MAX_VALUE);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setFillAfter(true);

        view.setAnimation(animation);
    }

    //控制图片旋转
    public void Animationstop(ImageView view) {
        if (animation != null) {
            view.clearAnimation();
        }
    }

    private void Animationstart(ImageView view) {
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * Finds the current track's position by id with a full scan, so the last match wins and 0 is
     * used if none matches. Type 3 only sends the seek-bar fraction through sendProgress and
     * returns null. Other types build a putsong3 command with that fraction, store it in MyApp as
     * the current push, and send it only when isend is true. Example: progress 30000 of duration
     * 120000 gives 0.25. Any exception is printed, and the object built so far, or null, is
     * returned.
     */
    private JSONObject sendMusicCmd(int type, boolean isend) {
        JSONObject object = null;
        try {
            int duration = playerBinder.getDuration();
            int index = 0;
            for (int i = 0; i < playList.size(); i++) {
                MusicInfo currentMusic = playList.get(i);
                if (currentMusic.getId() == bean.getId()) {
                    index = i;
                }
            }
            if (type == 3) {
                sendProgress(1.0 * music_play_seekbar.getProgress() / duration);
            } else {
                object = JSON_put.putsong3("1", type + "", index + "", playList, 2, 1.0 * music_play_seekbar.getProgress() / duration);
                MyApp.setcurMusicTuiSong(object);
                if (isend) {
                    JSON_put.putParse(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onDestroyView() {
        if (bundle != null) {
            mActivity.unbindService(conn);
            mActivity.unregisterReceiver(playServiceRecevier);
        }
        if (timer_getcurrent_music != null) {
            timer_getcurrent_music.cancel();
        }
        super.onDestroyView();
        Animationstop(music_play_image);
    }

    /**
     * 关联数据服务
     */
    private MusicPlayService.PlayerBinder playerBinder = null;
    /**
     * Message code under which the connected binder is posted to control_music_handler.
     */
    private final int revice_music_binder = 909;


    private ServiceConnection conn = new ServiceConnection() {
        //当链接成功时调用该方法，其中的第二个参数就是PlayService的onBind方法返回的实例
        //参赛就可以通过该sercive访问Service对象了
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is also published through ControlFragment's static field and posted with
            // what 909 to the outbound handler.
            playerBinder = (MusicPlayService.PlayerBinder) service;
            ControlFragment.control_page_playerBinder = playerBinder;
            control_music_handler.obtainMessage(revice_music_binder, playerBinder).sendToTarget();
            bean = playerBinder.getCurPlay();
            // A playlist from the bundle replaces the service's list and starts playing at
            // playIndex, then tuisong decides whether to push to the TV; without one, the
            // service's current track is shown as is.
            if (playList != null) {
                playerBinder.setPlayList(playList);
                playerBinder.play(playIndex);
                bean = playerBinder.getCurPlay();
                MyApp.setPlayMuiscState(1);
                tuisong();
            }
            if (bean != null) {
                MyApp.setPlayMusicImageUrl(bean.getImg());
                control_music_handler.obtainMessage(music_setcurrent_musicinfo, bean).sendToTarget();
                getIsLike();
                updateView();
                // The seek bar's maximum is the binder's duration, so progress values can go
                // straight to seekTo in onTouch.
                music_list_lrc.setUrl(bean.getLrcUrl(), playerBinder.getMediaPlayer());
                music_play_seekbar.setMaxProgress(playerBinder.getDuration());
            }
            // Any other mode value leaves the icon unchanged.
            switch (playerBinder.getLooperMode()) {
                case 0://列表循环
                    image_suiji.setImageBitmap(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.btn_music_play_order));
                    break;
                case 1://随机播放
                    image_suiji.setImageBitmap(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.control_music_suiji));
                    break;
                case 2://单曲循环
                    image_suiji.setImageBitmap(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.control_music_danqu));
                    break;
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the paths that check for null skip the player.
            playerBinder = null;
        }
    };

    //------------服务回调
    private BroadcastReceiver playServiceRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // START_PLAY takes the new track from the broadcast and disables the play button until
            // PREPARED re-enables it.
            if (action.equals("bird_media_ACTION_START_PLAY")) {
                bean = (MusicInfo) intent.getSerializableExtra("music");
                control_music_handler.obtainMessage(music_setcurrent_musicinfo, bean).sendToTarget();
                getIsLike();
                image_play.setEnabled(false);
            } else if (action.equals("bird_media_ACTION_MEDIA_PREPARED")) {
                // Duration defaults to 100 when the extra is missing; the track is re-read from
                // the binder when connected, and in push mode the type 4 command is resent for it.
                music_play_seekbar.setMaxProgress(intent.getIntExtra("duration", 100));
                image_play.setEnabled(true);
                bean = playerBinder != null ? playerBinder.getCurPlay() : bean;
                if (playerBinder != null && bean != null && !TextUtils.isEmpty(bean.getLrcUrl())) //加载歌词
                {
                    music_list_lrc.setUrl(bean.getLrcUrl(), playerBinder.getMediaPlayer());
                }
                if (playerBinder != null && playerBinder.iSTurnTV())//如果为推送状态
                {
                    sendMusicCmd(4, true);
                }

            } else if (action.equals("bird_media_ACTION_MEDIA_RESUME")) {
                music_play_seekbar.setMaxProgress(intent.getIntExtra("duration", 100));
                image_play.setEnabled(true);
                bean = playerBinder.getCurPlay();
                if (!TextUtils.isEmpty(bean.getLrcUrl()) && playerBinder != null) {
                    music_list_lrc.setUrl(bean.getLrcUrl(), playerBinder.getMediaPlayer());
                }
            } else if (action.equals("bird_media_ACTION_MEDIA_STOP") || action.equals("bird_media_ACTION_MEDIA_PAUSE")) {
            } else if (action.equals("bird_media_ACTION_MEDIA_PLAY_PROGRESS")) {
                if (playerBinder != null && !playerBinder.iSTurnTV()) {//非推流状态下的进度才接受
                    music_play_seekbar.setProgress(intent.getIntExtra("progress", 0));
                }
            } else if (action.equals("bird_media_ACTION_MEDIA_LOOPING_CHANGE")) {//循环模式切换
                // A missing looping extra counts as 0.
                switch (intent.getIntExtra("looping", 0)) {
                    case 0://循环
                        image_suiji.setImageResource(R.mipmap.btn_music_play_order);
                        break;
                    case 1://随机
                        image_suiji.setImageResource(R.mipmap.btn_music_play_random);
                        break;
                    case 2://单曲
                        image_suiji.setImageResource(R.mipmap.btn_music_play_repart);
                        break;
                }
            }
            // Runs after every broadcast, including stop and pause, which otherwise change
            // nothing, so title, cover and play icon are always refreshed.
            updateView();
        }
    };

    /**
     * Main-thread handler: what 0 carries an Integer position for the seek bar, 0x104 forwards
     * music_show_like, and it also runs the delayed previous and next steps from onClick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://接收音乐当前进度
                    int Duration = (int) msg.obj;
                    music_play_seekbar.setProgress(Duration);
                    BLog.e("this", "getCurrentPosition  :---" + Duration + "  ");
                    break;
                case 0x104:
                    if (control_music_handler != null)
                        control_music_handler.obtainMessage(music_show_like, null).sendToTarget();
            }
        }
    };

    /**
     * Sends the seek fraction alone as a curMode 1, curAction 3 command; failures are printed.
     */
    void sendProgress(double nowProgress) {
        try {
            JSONObject object = new JSONObject();
            object.put("curMode", 1);
            object.put("curAction", 3);
            object.put("nowProgress", nowProgress);
            JSON_put.putParse(object);//推送进度
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the Timer's thread, first after 500 ms and then every 1000 ms, posting the current
     * track only while the local player is playing; the handler delivers it on its own looper
     * thread.
     */
    private void getCurrentPlayingMusic() {
        timer_getcurrent_music = new Timer();
        task_getcurrent_music = new TimerTask() {
            @Override
            public void run() {
                if (playerBinder != null && playerBinder.isPlaying())
                    if (control_music_handler != null)
                        control_music_handler.obtainMessage(music_setcurrent_musicinfo, playerBinder.getCurPlay()).sendToTarget();
            }
        };
        timer_getcurrent_music.schedule(task_getcurrent_music, 500, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_pre:
                // Previous and next disable their button, then wait 500 ms on mHandler before
                // switching tracks, re-enabling the button and saving the new index with
                // setMusic_MyAPP.
                if (playerBinder != null) {
                    /**
                     * 0.5秒内防止多次点击异常
                     */
                    image_pre.setClickable(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playerBinder.previous();
                            image_pre.setClickable(true);
                            setMusic_MyAPP();
                            MyApp.setPlayMuiscState(1);
                        }
                    }, 500);

                }
                break;
            case R.id.image_play:
                if (playerBinder != null) {
                    // In push mode the TV is sent 1 when playStatu is false and 2 when it is true,
                    // then the flag flips; starting from true, that sends 2 and shows the play
                    // icon.
                    if (playerBinder.iSTurnTV()) {//推流状态
                        sendMusicCmd(!playStatu ? 1 : 2, true);
                        playStatu = !playStatu;
                        if (playStatu)
                            image_play.setImageBitmap(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.control_music_pause));
                        else
                            image_play.setImageBitmap(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.control_music_play));

                    } else {
                        //本地播放
                        if (playerBinder.isPlaying()) {
                            // In local mode, MyApp's play state becomes 2 on pause and 1 on
                            // resume.
                            playerBinder.pause();
                            MyApp.setPlayMuiscState(2);
                        } else {
                            playerBinder.resume();
                            MyApp.setPlayMuiscState(1);
                        }
                    }
                    // Records the current index after either branch.
                    setMusic_MyAPP();
                }
                break;
            case R.id.image_next:
                if (playerBinder != null) {
                    /**
                     * 0.5秒内防止多次点击异常
                     */
                    image_next.setClickable(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playerBinder.next();
                            image_next.setClickable(true);
                            setMusic_MyAPP();
                            MyApp.setPlayMuiscState(1);
                        }
                    }, 500);

                }
                break;
            case R.id.image_suiji:
                if (playerBinder != null) {
                    // The loop icon is changed only by the receiver's LOOPING_CHANGE branch.
                    playerBinder.changeLoopingMode();
                }
                break;
        }
    }

    /**
     * Called on connect when the bundle supplied a playlist. With an open socket, the binder
     * enters push mode and type 4 is sent only if MyApp holds no current push yet. Otherwise the
     * command is built without sending and posted with what 6 to control_music_handler.
     */
    private void tuisong() {//第一次开始推送；
        if (MyApp.getmSocket() != null && !MyApp.getmSocket().isClosed()) {
            playerBinder.turnTV(true);
            if (MyApp.getCurMuiscTuiSong() == null) {
                sendMusicCmd(4, true);
            }
        } else {
            JSONObject data = sendMusicCmd(4, false);
            control_music_handler.obtainMessage(6, data).sendToTarget();
        }
    }

    /**
     * bundle is never null here: playerBinder is set only by conn, which is bound only when a
     * bundle was supplied. The current index is written into that bundle before it is stored in
     * MyApp.
     */
    private void setMusic_MyAPP() {
        if (playerBinder != null) {
            bundle.putInt("index", playerBinder.getCurrentIndex());

            MyApp.setMusic_bundle(bundle);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.music_play_seekbar) {
            // On release, push mode sends the bar's fraction as a type 3 command, and local mode
            // seeks to the raw progress value; returning false leaves the bar's own touch handling
            // in place.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (playerBinder != null && playerBinder.iSTurnTV()) {   //seekbar推流进度监听
                    sendMusicCmd(3, true);
                } else if (playerBinder != null && music_play_seekbar != null) {
                    playerBinder.seekTo(music_play_seekbar.getProgress());
                }
            }
        }
        return false;
    }
}
