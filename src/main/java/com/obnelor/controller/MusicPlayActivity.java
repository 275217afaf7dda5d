/*
 * Shows the current track from a bound music service and drives it from on-screen controls: title,
 * cover art, lyrics, a circular progress bar, play/pause, previous/next, loop mode, like, share
 * and sending playback to a remote device. onCreate reads the playlist from the launching intent,
 * binds and starts MusicPlayService and registers a receiver for its broadcasts. Once connected,
 * the binder gets the list and the start index, and the receiver then keeps the views in step.
 * While playerBinder.iSTurnTV() is true, controls send JSON commands through sendMusicCmd and
 * JSON_put instead of the local player, and the like state is fetched over HTTP on a worker thread
 * and applied through mHandler.
 */
package com.obnelor.controller;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.fragment.WifiPopupWindow.OnDeviceConnectedListener;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.user.HightTunageFrament;
import com.obnelor.controller.media.MusicPlayService;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.ShowToast;
import com.obnelor.controller.view.CircularImageView;
import com.obnelor.controller.view.CircularSeekBar;
import com.obnelor.controller.view.LrcView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every control and broadcast path that touches playerBinder assumes onServiceConnected has
 * already run; only onReceive and onTouch check it for null.
 */
@SuppressWarnings("deprecation")
public class MusicPlayActivity extends ContentActivity implements
		OnClickListener, OnTouchListener {
	private MusicInfo bean;// 当前音乐
	private MusicPlayService.PlayerBinder playerBinder = null;// 服务的连接数据
	private int playIndex = 0;// 歌曲播放的index
	private ArrayList<MusicInfo> playList;// 音乐的列表list
	View view;
	private TextView mytitle_name;// 当前播的名称
	private RelativeLayout mytitle_home;
	private LrcView mLrcView;// 歌词View

	private Button top_button1, top_button2, top_button3, bottom_button1,
			bottom_button2, bottom_button3;
	private Button turingBtn;

	private CircularSeekBar cycleView;// 圆环的View
	private CircularImageView mYuanImageView;
	static Animation animation;// 旋转的动画

	/**
	 * Static, so its value outlives this activity instance and is shared by all of them; it only
	 * tracks the remote player's state and is never read in local mode.
	 */
	private static boolean playStatu = true;
	private Drawable likeDefaultBg;

	private ServiceConnection conn = new ServiceConnection() {// 连接服务
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is stored before anything else because getIsLike, updateView and the
			// other handlers all read it.
			playerBinder = (MusicPlayService.PlayerBinder) service;
			bean = playerBinder.getCurPlay();
			// playList is null only if onCreate rejected the intent, so a valid launch always
			// restarts playback at the requested index on every (re)connection.
			if (playList != null) {
				playerBinder.setPlayList(playList);
				playerBinder.play(playIndex);
			}
			if (bean != null) {
				getIsLike();
				updateView();
				mLrcView.setUrl(bean.getLrcUrl(),
						playerBinder.getMediaPlayer());
				// getDuration feeds the bar's maximum, so progress values passed to setProgress
				// must be in the same unit.
				cycleView.setMaxProgress(playerBinder.getDuration());
			}

			// Mode 0, 1 and 2 each pick one icon; any other value leaves the current background
			// unchanged.
			switch (playerBinder.getLooperMode()) {
			case 0:
				bottom_button1
						.setBackgroundResource(R.mipmap.btn_music_play_order);
				break;
			case 1:
				bottom_button1
						.setBackgroundResource(R.mipmap.btn_music_play_random);
				break;
			case 2:
				bottom_button1
						.setBackgroundResource(R.mipmap.btn_music_play_repart);
				break;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			playerBinder = null;
		}
	};

	// 接受服务的广播
	private BroadcastReceiver playServiceRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before the binder is set are ignored entirely, including the
			// final updateView below.
			if (playerBinder == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("bird_media_ACTION_START_PLAY")) {
				bean = (MusicInfo) intent.getSerializableExtra("music");
				getIsLike();
				top_button2.setEnabled(false);
			} else if (action
					.equals("bird_media_ACTION_MEDIA_PREPARED")) {
				int duration = intent.getIntExtra("duration", 100);
				cycleView.setMaxProgress(duration);
				top_button2.setEnabled(true);
				// PREPARED and RESUME are read from the binder, not the intent, so they assume the
				// service connection is already up. Broadcasts arriving before onServiceConnected
				// are dropped at the top of onReceive.
				bean = playerBinder.getCurPlay();
				mLrcView.setUrl(bean.getLrcUrl(),
						playerBinder.getMediaPlayer());
				if (playerBinder.iSTurnTV()) {
					sendMusicCmd(4);
				}
			} else if (action
					.equals("bird_media_ACTION_MEDIA_RESUME")) {
				int duration = intent.getIntExtra("duration", 100);
				cycleView.setMaxProgress(duration);
				top_button2.setEnabled(true);
				bean = playerBinder.getCurPlay();
				mLrcView.setUrl(bean.getLrcUrl(),
						playerBinder.getMediaPlayer());
			} else if (action
					.equals("bird_media_ACTION_MEDIA_STOP")) {

			} else if (action
					.equals("bird_media_ACTION_MEDIA_PAUSE")) {

			} else if (action
					.equals("bird_media_ACTION_MEDIA_PLAY_PROGRESS")) {

				// While playback is on the remote device, local progress ticks are ignored so they
				// do not move the bar the user drags to seek the remote.
				if (!playerBinder.iSTurnTV()) {
					int progress = intent.getIntExtra("progress", 0);
					cycleView.setProgress(progress);
				}
			} else if (action
					.equals("bird_media_ACTION_MEDIA_LOOPING_CHANGE")) {
				int mode = intent.getIntExtra("looping", 0);
				switch (mode) {
				case 0:
					bottom_button1
							.setBackgroundResource(R.mipmap.btn_music_play_order);
					break;
				case 1:
					bottom_button1
							.setBackgroundResource(R.mipmap.btn_music_play_random);
					break;
				case 2:
					bottom_button1
							.setBackgroundResource(R.mipmap.btn_music_play_repart);
					break;
				}
			}
			// Runs for every handled action, including the empty STOP and PAUSE branches, which is
			// how those two refresh the play button.
			updateView();
		}
	};
	/** Like taps so far; see getIsLike. */
	private volatile int likeTaps;

	/**
	 * Created during field initialization on the main thread, so messages posted from getIsLike's
	 * worker thread are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// obj must be an Integer; a null or other type makes the cast throw.
			case 0:
				int Duration = (Integer) msg.obj;
				cycleView.setProgress(Duration);
				BLog.e("this", "getCurrentPosition  :" + "---" + Duration
						+ "  ");
				break;
			case 260:
				bottom_button2.setBackgroundResource(R.drawable.btn_music_play_like);
				break;
			case 261:
				bottom_button2.setBackgroundDrawable(likeDefaultBg);
				break;
			default:
				break;
			}
		};

	};

	protected void onResume() {
		super.onResume();
		getIsLike();
	}

	private void getIsLike() {
		// The tap count is captured before the request starts so the comparison below can tell
		// whether a like tap happened while it was in flight. Example: taps is 0, the user taps
		// like and likeTaps becomes 1, the reply arrives, 0 != 1, so the reply is dropped.
		final int taps = likeTaps;
		new Thread() {
			public void run() {

				try {
					// No request is made without a logged-in user or for a track whose id is 0.
					if (MyApp.getUerBean() != null && bean != null
							&& bean.getId() != 0) {
						String response = null;
						// Source 1 is looked up with the song endpoint and song_id; every other
						// source value uses the radio endpoint and radio_id.
						if (bean.getMusicFrom() == 1) {
							response = MusicDataHelper.postIsLike(
									HttpUtil.http_islikemusic, MyApp
											.getUerBean().getId(), "song_id", ""
											+ bean.getId());
						} else {
							response = MusicDataHelper.postIsLike(
									HttpUtil.http_islikeradio, MyApp
											.getUerBean().getId(), "radio_id", ""
											+ bean.getId());
						}

						// A reply to a lookup made before the last like tap is older than that
						// tap's own result, so it leaves the mark alone.
						if (response != null && taps == likeTaps) {
							JSONArray jsonArray = new JSONArray(response);
							mHandler.obtainMessage(261).sendToTarget();
							for (int i = 0; i < jsonArray.length(); i++) {
								String ss = jsonArray.getString(i);
								// The response is a JSON array of liked ids compared as strings. The
								// button is first reset to its default background; a match then
								// switches it to the liked state.
								if (ss.equals("" + bean.getId())) {
									mHandler.obtainMessage(260).sendToTarget();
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

			};
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		// This separate inflated copy is never attached to the window. The Wi-Fi popup is
		// anchored to the clicked button instead.
		view = View.inflate(this, R.layout.activity_music_play, null);
		animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		initView();

		playList = (ArrayList<MusicInfo>) getIntent().getSerializableExtra(
				"playlist");
		playIndex = getIntent().getIntExtra("index", 0);
		// finish() does not return, so binding and receiver registration below still run and
		// onDestroy later undoes them.
		if (playList == null || playList.size() == 0) {
			ShowToast.show("无效的播放列表");
			finish();
		}

		Intent playService = new Intent(this, MusicPlayService.class);
		// Binding and starting both: bindService gives this activity the binder, startService
		// keeps the service running after onDestroy unbinds.
		bindService(playService, conn, Context.BIND_AUTO_CREATE);
		startService(playService);

		IntentFilter filter = new IntentFilter(
				"bird_media_ACTION_MEDIA_PAUSE");
		filter.addAction("bird_media_ACTION_MEDIA_STOP");
		filter.addAction("bird_media_ACTION_START_PLAY");
		filter.addAction("bird_media_ACTION_MEDIA_RESUME");
		filter.addAction("bird_media_ACTION_MEDIA_PREPARED");
		filter.addAction("bird_media_ACTION_MEDIA_LOOPING_CHANGE");
		filter.addAction("bird_media_ACTION_MEDIA_PLAY_PROGRESS");

		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(playServiceRecevier, filter);
	}

	private void initView() {
		mytitle_name = (TextView) findViewById(R.id.title);
		mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cycleView = (CircularSeekBar) findViewById(R.id.music_play_seekbar);
		mLrcView = (LrcView) findViewById(R.id.music_list_lrc);
		mYuanImageView = (CircularImageView) findViewById(R.id.music_play_image);
		turingBtn = (Button) findViewById(R.id.music_play_tiaoying_bt2);
		top_button1 = (Button) findViewById(R.id.music_play_left_bt);
		top_button2 = (Button) findViewById(R.id.music_play_isplay_bt);
		top_button3 = (Button) findViewById(R.id.music_play_right_bt);

		bottom_button1 = (Button) findViewById(R.id.music_play_left_bt2);
		bottom_button2 = (Button) findViewById(R.id.music_play_islike_bt2);
		// The original background is saved before any change so message 261 can restore it.
		likeDefaultBg = bottom_button2.getBackground();
		bottom_button2.getLayoutParams().width = DensityUtil.dip2px(25);
		bottom_button3 = (Button) findViewById(R.id.music_play_right_bt2);

		top_button1.setOnClickListener(this);
		top_button2.setOnClickListener(this);
		top_button3.setOnClickListener(this);
		bottom_button1.setOnClickListener(this);
		bottom_button2.setOnClickListener(this);
		bottom_button3.setOnClickListener(this);
		turingBtn.setOnClickListener(this);
		findViewById(R.id.music_play_tv_bt2).setOnClickListener(this);
		cycleView.setOnTouchListener(this);

		setAnimation(mYuanImageView);// 设置动画
		Animationstart(mYuanImageView);
	}

	private void updateView() {

		if (bean != null) {
			mytitle_name.setText(bean.getName());
			ImageLoader.getInstance().displayImage(bean.getImg(),
					mYuanImageView, ImageOptHelper.getTouXian());
			// In remote mode the play button background is set only by onClick, because the local
			// player state does not reflect the remote one.
			if (!playerBinder.iSTurnTV()) {
				if (playerBinder.isPlaying()) {
					top_button2.setBackgroundResource(R.mipmap.btn_play_down);
				} else {
					top_button2.setBackgroundResource(R.mipmap.btn_play_up);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards touches that reach the activity to the seek bar as well, then keeps the default
		// handling.
		cycleView.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * One turn per 6000 ms at constant speed, repeated Integer.MAX_VALUE times; fillAfter keeps
	 * the last angle when it stops. The animation object is static and replaced by each onCreate.
	 */
	private void setAnimation(ImageView view) {
		animation.setDuration(6 * 1000);// 设置动画持续时间
		animation.setRepeatCount(Integer.MAX_VALUE);// 设置重复
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		animation.setFillAfter(true);
		view.setAnimation(animation);
	}

	/**
	 * @param view
	 *            停止动画
	 */
	public void Animationstop(ImageView view) {
		if (animation != null) {
			view.clearAnimation();
		}
	}

	/**
	 * @param view
	 *            开始动画
	 */
	private void Animationstart(ImageView view) {
		if (animation != null) {
			view.startAnimation(animation);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_left_bt:
			// The button is disabled for 500 ms and the track change runs only after that delay,
			// so repeated taps within that window cannot queue several skips.
			top_button1.setClickable(false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playerBinder.previous();
					top_button1.setClickable(true);
				}
			}, 500);

			break;

		case R.id.music_play_isplay_bt:
			// 播放或者暂停
			if (playerBinder.iSTurnTV()) {
				// playStatu is static; it is flipped here and set again when a list is pushed
				// (4). It sends pause (2) when it believes the remote is playing, and play (1)
				// otherwise.
				sendMusicCmd(playStatu ? 2 : 1);
				playStatu = !playStatu;
				if (playStatu) {
					top_button2.setBackgroundResource(R.mipmap.btn_play_down);
				} else {
					top_button2.setBackgroundResource(R.mipmap.btn_play_up);
				}

			} else {
				if (playerBinder.isPlaying()) {
					playerBinder.pause();
				} else {
					playerBinder.resume();
				}
			}
			break;

		case R.id.music_play_right_bt:
			top_button3.setClickable(false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playerBinder.next();
					top_button3.setClickable(true);
				}
			}, 500);
			break;
		case R.id.music_play_left_bt2:// 切换播放模式
			// The new mode comes back as a LOOPING_CHANGE broadcast, which updates the icon.
			playerBinder.changeLoopingMode();
			break;
		case R.id.music_play_islike_bt2:
			// Without a logged-in user the tap opens the login screen and neither likeTaps nor the
			// like data changes.
			if (MyApp.getUerBean() == null) {
				add(new LoginFragment(), true, 0, 0);
			} else {
				HistoryLikeData.falg = true;
				// Bumping the counter makes any getIsLike reply already in flight stale, so it
				// cannot overwrite the result of this tap.
				likeTaps++;
				if (bean != null && mHandler != null) {
					// The handler is passed along with the track; both are null-checked first.
					HistoryLikeData.putHistoryLike(bean, mHandler);
				}
			}

			break;
		case R.id.music_play_right_bt2:// 分享
			showShare();

			break;
		case R.id.music_play_tiaoying_bt2:// 个性调音
			add(new HightTunageFrament(), true, 0, 0);
			break;
		case R.id.music_play_tv_bt2:
			// 投屏
			if (playerBinder.iSTurnTV()) {
				playerBinder.turnTV(false);
				ShowToast.show("返回本机播放");
			} else {

				// With no open socket the user picks a device first; the push happens only in
				// onDeviceConnected, which may run off the UI thread, hence runOnUiThread for the
				// toast.
				if (MyApp.getmSocket() == null || MyApp.getmSocket().isClosed()) {
					WifiPopupWindow wifiPopupWindow = new WifiPopupWindow(this);
					wifiPopupWindow
							.setOnDeviceConnectedListener(new OnDeviceConnectedListener() {
								@Override
								public void onDeviceConnected() {
									playerBinder.turnTV(true);
									sendMusicCmd(4);
									runOnUiThread(new Runnable() {
										public void run() {
											ShowToast.show("已推送到TV端");
										};
									});
								}

								@Override
								public void onDeviceDisconnected() {

								}
							});
					wifiPopupWindow.showAtLocation(v,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				} else {
					playerBinder.turnTV(true);
					sendMusicCmd(4);
					ShowToast.show("已推送到TV端");
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * A null bean or playList throws on the first lines and is swallowed by the catch, so nothing
	 * is sent.
	 */
	private void sendMusicCmd(int cur_state) {
		try {
			bean.getImg();
			int duration = playerBinder.getDuration();
			int cur_index = 0;
			// Keeps the last position whose id matches the current track and falls back to 0 if
			// none does. Example: ids [5, 8, 5] with current id 5 give cur_index 2.
			for (int i = 0; i < playList.size(); i++) {
				MusicInfo cur = playList.get(i);
				if (cur.getId() == bean.getId()) {
					cur_index = i;
				}
			}

			// Progress is sent as a fraction of the duration. Example: bar at 30000 with duration
			// 120000 gives 0.25. A duration of 0 gives Infinity or NaN from the double division
			// rather than an exception.
			if (cur_state == 3) {
				double nowProgress = 1.0 * cycleView.getProgress()
						/ duration;
				sendProgress(nowProgress);
			} else {
				JSONObject music_object = JSON_put.putsong3("1", cur_state + "",
						cur_index + "", playList, 2,
						(1.0 * cycleView.getProgress() / duration));
				JSON_put.putParse(music_object);
				// A pushed list plays on the remote, so the next tap of the play button pauses it.
				if (cur_state == 4) {
					playStatu = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// Nothing is shown when the track, its name or its image is null.
		if (bean != null && bean.getName() != null && bean.getImg() != null) {
			// title标题
			oks.setTitle(bean.getName());
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://sharesdk.cn");
			// text是分享文本
			oks.setText("我正在使用小鸟听《" + bean.getName() + "》,一起来听听吧");
			oks.setUrl("http://sharesdk.cn");
			// site是分享此内容的网站名称
			oks.setSite(bean.getName());
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://sharesdk.cn");
			oks.setImageUrl(bean.getImg());
			// 启动分享GUI
			oks.show(this);
		}

	}

	protected void onDestroy() {

		// Unbinding and unregistering come first so no service callback or broadcast reaches views
		// of a destroyed activity.
		unbindService(conn);
		unregisterReceiver(playServiceRecevier);
		super.onDestroy();

		// Only clears the image's animation; the static animation object is left for the next
		// onCreate to replace.
		Animationstop(mYuanImageView);
		ShareSDK.stopSDK();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only when the finger lifts, so one seek is made per drag rather than one per move
		// event.
		if (v.getId() == R.id.music_play_seekbar
				&& event.getAction() == MotionEvent.ACTION_UP) {
			if (playerBinder != null && playerBinder.iSTurnTV()) {
				sendMusicCmd(3);
			} else if (playerBinder != null) {
				playerBinder.seekTo(cycleView.getProgress());
			}

		}
		// Returning false leaves the touch unconsumed, so the seek bar's own handling still moves
		// its thumb.
		return false;
	}

	/**
	 * Sends only a progress fraction, without the playlist that sendMusicCmd builds for the other
	 * commands.
	 */
	void sendProgress(double nowPrgress) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("curMode", 1);
			jsonObject.put("curAction", 3);
			jsonObject.put("nowProgress", nowPrgress);
			JSON_put.putParse(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
