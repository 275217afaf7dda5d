/*
 * Shows a paged list of online artists for the name and type given in the launching intent,
 * fetched by MusicDataHelper.ArtistWordbook and delivered to mHandler. A pull-down refresh starts
 * again from page 1 with a new list, while pull-up loading appends the next page, and tapping an
 * artist opens that artist's screen. A bottom mini-player is refreshed every second by a Timer
 * whose task only posts messages to handlerm, so views change on the main thread. Those messages
 * show or hide the play icon, spin the cover and load its image. The player is hidden while a
 * finger is moving on the screen.
 */
package com.obnelor.controller.fragment.music;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.MusicSingerList_Adapter;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.CircularImageView;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.OnlineArtist;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicSingerList_Activity extends ContentActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnTouchListener,
		View.OnClickListener {
	private XListView mXListView;
	private XiamiSDK mXiamiSDK;
	RelativeLayout mytitle_home;
	TextView mytitle_name;
	String name, type;
	MusicSingerList_Adapter adapter;
	private List<OnlineArtist> mLists = new ArrayList<OnlineArtist>();
	public static final int refesh = 1;
	/**
	 * Taken from MusicDataHelper so mHandler matches the error code it sends.
	 */
	public static final int error = MusicDataHelper.error;

	RelativeLayout frag_control_image0;
	CircularImageView image1;
	ImageView image2;
	Animation animation;
	FrameLayout frag_control_control;
	View contentview;
	TimerTask timerTask_control;
	Timer timer_control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentview = View.inflate(this, R.layout.activity_musicsingerlist,
				null);
		setContentView(contentview);
		// initData must run before initTitle, because the title text is the name read from the
		// intent.
		initData();
		initTitle();
		initView();
	}

	private void initTitle() {
		mytitle_name = (TextView) findViewById(R.id.title);
		mytitle_name.setText(name);
		mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mXListView = (XListView) findViewById(R.id.music_singer_list);
		mXListView.setSelector(new ColorDrawable(0));
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mXListView.setLayoutParams(LayoutParams1);
		String currentTime = DensityUtil.formatDateTime(0);
		mXListView.setRefreshTime(currentTime);
		mXListView.setAutoRefreshing();
		mXiamiSDK = new XiamiSDK(getApplicationContext(),
				"YOUR_XIAMI_APP_KEY",
				"YOUR_XIAMI_APP_SECRET");
		// A placeholder adapter until the first reply, when setContentData installs the real one.
		mXListView.setAdapter(new EmptyAdapter());
		mXListView.setDivider(getResources().getDrawable(R.color.lucency));
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		contentview.setOnTouchListener(this);

		// 底部播放器
		frag_control_control = (FrameLayout) findViewById(R.id.frag_control_control);
		frag_control_image0 = (RelativeLayout) findViewById(R.id.frag_control_image0);
		image1 = (CircularImageView) findViewById(R.id.frag_control_image1);
		image2 = (ImageView) findViewById(R.id.frag_control_image2);
		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		initControlTimer();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch that reaches the root content view.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the bottom player while a finger moves and shows it again on release; the event is
		// still dispatched as usual.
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
				// Runs on the timer thread, so it only sends messages: state 1 sends 1, state 0
				// sends 0, and state 2 sends 1 and then 3, which stops the spin.
				if (MyApp.getPlayMuiscState() == 1 && image1 != null) {
					handlerm.sendEmptyMessage(1);
				} else if (MyApp.getPlayMuiscState() == 0) {
					handlerm.sendEmptyMessage(0);
				} else if (MyApp.getPlayMuiscState() == 2) {
					handlerm.sendEmptyMessage(1);
					if (frag_control_image0 != null)
						handlerm.sendEmptyMessage(3);
				}
				// The timer keeps polling while the screen is open, so a pause or stop is shown too,
				// and cancels itself once the screen is finishing.
				if (isFinishing() && timer_control != null
						&& timerTask_control != null) {
					timer_control.cancel();
					timerTask_control.cancel();
					timer_control = null;
					timerTask_control = null;
				}
			}
		};
		// First run after 1 s, then every 1 s.
		timer_control.schedule(timerTask_control, 1000, 1000);
	}

	private void setAnimation(View view) {
		if (animation != null) {
			animation.setDuration(6000);
			// One turn per 6000 ms with linear speed and a near-endless repeat count gives a
			// steady spin about the view's centre, the pivot set when the animation was built.
			animation.setRepeatCount(Integer.MAX_VALUE);
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			animation.setFillAfter(true);
			view.setAnimation(animation);
		}
	}

	@Override
	public void Animationstop(View view) {
		if (animation != null)
			view.clearAnimation();
	}

	@Override
	protected void onDestroy() {
		// The field is copied to a local so the null check and cancel use the same timer even if
		// the timer task clears the field.
		Timer timer = timer_control;
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued player messages so none update views after the activity is destroyed.
		handlerm.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	Handler handlerm = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the play icon, starts the cover spin and loads the current track's image into
			// the round view.
			case 1:
				if (image2 != null) {
					image2.setVisibility(View.VISIBLE);
				}
				if (frag_control_image0 != null) {
					setAnimation(frag_control_image0);
				}
				ImageLoader.getInstance().displayImage(
						MyApp.getPlayMusicImageUrl(), image1,
						ImageOptHelper.getTouXian());
				break;

			case 0:
				if (image2 != null) {
					image2.setVisibility(View.GONE);
				}
				break;

			case 3:
				Animationstop(frag_control_image0);
				break;
			}
		}
	};

	private void initData() {
		// The launching intent must carry extras with "name" and "type"; without extras getExtras
		// returns null and this throws.
		name = getIntent().getExtras().getString("name");
		type = getIntent().getExtras().getString("type");
	}

	private void setContentData(List<OnlineArtist> list) {
		// The first reply creates the real adapter; later replies give it the updated list.
		if (adapter == null) {
			adapter = new MusicSingerList_Adapter(this, list);
			mXListView.setAdapter(adapter);
		} else {
			adapter.onDateChange(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One is subtracted for the list's header row, so position 1 maps to the first artist.
		OnlineArtist artist = (OnlineArtist) adapter.getItem(position - 1);
		Intent intent = new Intent(this, HeaderListSinger1_activity.class);
		intent.putExtra("OnlineArtist", artist);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// A fresh list is created so refreshed results do not append to old ones; request code 1
		// marks a refresh and 2 a load-more.
		page = 1;
		mLists = new ArrayList<OnlineArtist>();
		MusicDataHelper.ArtistWordbook(1, mHandler, type, page);
	}

	@Override
	public void onLoadMore() {
		page++;
		MusicDataHelper.ArtistWordbook(2, mHandler, type, page);
	}

	int page = 1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Refresh (1) and load-more (2) replies are handled the same way.
			if (msg.what == refesh || msg.what == 2) {
				MusicDataHelper.onLoad(true, mXListView);
				// Each reply is appended to mLists (which onRefresh renews), so a load-more page
				// follows the ones shown.
				mLists.addAll((List<OnlineArtist>) msg.obj);
				setContentData(mLists);
			} else if (msg.what == error) {
				MusicDataHelper.onLoad(false, mXListView);
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Tapping the player's cover or play icon closes this screen and opens the playback
		// control page, if a main activity is registered.
		if (v.getId() == R.id.frag_control_image1
				|| v.getId() == R.id.frag_control_image2) {
			finish();
			if (MyApp.getMainActivity() != null) {
				MyApp.getMainActivity().goSubPage(ControlFragment.class, null);
			}
		}
	}
}
