/*
 * A five-tab music screen that also shows a small now-playing control. Each tab swaps one of five
 * lazily created fragments into music_bird_frag and places an underline, one fifth of the screen
 * wide, under the chosen tab; the first tab comes from the "type" extra. A Timer polls MyApp's
 * play state every second off the main thread and posts codes to handlerm. handlerm shows the
 * control image, spins or stops the disc and loads the track picture. Dragging anywhere hides the
 * control frame until the finger lifts, tapping the control opens ControlFragment through the main
 * activity, and onDestroy stops the timer and drops queued messages.
 */
package com.obnelor.controller.fragment.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.music.music.BirdMusicFragment1;
import com.obnelor.controller.fragment.music.music.BirdMusicFragment2;
import com.obnelor.controller.fragment.music.music.BirdMusicFragment3;
import com.obnelor.controller.fragment.music.music.BirdMusicFragment4;
import com.obnelor.controller.fragment.music.music.BirdMusicFragment5;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.view.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class BirdMusicFragment extends ContentActivity implements View.OnClickListener,
		View.OnTouchListener {
	RelativeLayout mytitle_home;
	TextView mytitle_name;
	FrameLayout frag_control_control;
	CircularImageView image1;
	ImageView image2;
	Fragment fragment;
	View contentView;
	RelativeLayout frag_control_image0, rlt1, rlt2, rlt3, rlt4, rlt5;
	Timer timer_control;
	TimerTask timerTask_control;
	Animation animation;
	BirdMusicFragment1 mFragment1;
	BirdMusicFragment2 mFragment2;
	BirdMusicFragment3 mFragment3;
	BirdMusicFragment4 mFragment4;
	BirdMusicFragment5 mFragment5;
	TextView line;
	int length;// 底部横线宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(this, R.layout.activity_music_bird, null);
		setContentView(contentView);
		// One tab's width. On a 1080 px wide screen length is 216, so the fourth tab starts at
		// 648.
		length = DensityUtil.getScreenWidthPixels(this) / 5;
		initTitle();
		intitView();
	}

	private void intitView() {
		rlt1 = (RelativeLayout) findViewById(R.id.music_bird_rlt1);
		rlt2 = (RelativeLayout) findViewById(R.id.music_bird_rlt2);
		rlt3 = (RelativeLayout) findViewById(R.id.music_bird_rlt3);
		rlt4 = (RelativeLayout) findViewById(R.id.music_bird_rlt4);
		rlt5 = (RelativeLayout) findViewById(R.id.music_bird_rlt5);
		line = (TextView) findViewById(R.id.music_bird_line);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		// The existing params object is changed in place during onCreate, making the underline
		// exactly one tab wide.
		lp.width = length; // 设置横线的宽度
		rlt1.setOnClickListener(this);
		rlt2.setOnClickListener(this);
		rlt3.setOnClickListener(this);
		rlt4.setOnClickListener(this);
		rlt5.setOnClickListener(this);
		// With no extras the first tab opens. Extras without "type" also give 0, Bundle.getInt's
		// default.
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			selectNavSelection(bun.getInt("type"));
		} else {
			selectNavSelection(0);
		}

		// Returning true from onTouch makes the root view consume any touch that no child handled.
		contentView.setOnTouchListener(this);
		frag_control_control = (FrameLayout) findViewById(R.id.frag_control_control);
		frag_control_image0 = (RelativeLayout) findViewById(R.id.frag_control_image0);
		image1 = (CircularImageView) findViewById(R.id.frag_control_image1);
		image2 = (ImageView) findViewById(R.id.frag_control_image2);
		findViewById(R.id.frag_control_image2).setOnClickListener(this);
		findViewById(R.id.frag_control_image1).setOnClickListener(this);
		// One full turn about the view's own centre; the duration and repeat are set in
		// setAnimation.
		animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Started last, after the views that handlerm touches have been looked up.
		initControlTimer();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs for every touch before any child sees it, and always passes the event on. Other
		// actions, DOWN included, leave the visibility as it is.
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
				// State 1 posts code 1 only when image1 exists, and state 0 posts 0. State 2 posts
				// 1 then 3, so the spin just set is cleared right after, since messages run in the
				// order posted. Any other state posts nothing.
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
				// The timer keeps polling while the screen is open, so a pause or stop is shown too,
				// and cancels itself once the screen is finishing.
				if (isFinishing() && timer_control != null && timerTask_control != null) {
					timer_control.cancel();
					timerTask_control.cancel();
					timer_control = null;
					timerTask_control = null;
				}
			}
		};
		// The first run comes one second after start, then one more a second after each previous
		// run.
		timer_control.schedule(timerTask_control, 1000, 1000);
	}

	/**
	 * Each turn takes 6000 ms at constant speed and repeats; fillAfter keeps the last angle once
	 * it ends.
	 */
	private void setAnimation(View view) {
		if (animation != null) {
			animation.setDuration(6000);
			animation.setRepeatCount(Integer.MAX_VALUE);
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			animation.setFillAfter(true);
			view.setAnimation(animation);
		}
	}

	@Override
	public void Animationstop(View view) {
		// Clears only when the shared rotation exists, and the view returns to its unrotated
		// drawing.
		if (animation != null) {
			view.clearAnimation();
		}
	}

	/**
	 * Bound to the thread that builds this activity, so posts from the timer thread become UI
	 * updates here. Code 0 hides image2; code 1 shows it, spins the disc and reloads the picture
	 * URL from MyApp; code 3 stops the spin.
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
				if (frag_control_image0 != null) {
					setAnimation(frag_control_image0);
				}
				ImageLoader.getInstance().displayImage(MyApp.getPlayMusicImageUrl(), image1,
						ImageOptHelper.getTouXian());
				break;
			case 3:
				Animationstop(frag_control_image0);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Read once into a local, because the timer task may null the field on its own thread
		// between the check and the call.
		Timer timer = timer_control;
		if (timer != null) {
			timer.cancel();
		}
		// Drops codes the timer has already posted, so none reach the views after destroy.
		handlerm.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initTitle() {
		mytitle_name = (TextView) findViewById(R.id.title);
		mytitle_name.setText(getResources().getString(R.string.bird_music_1));
		mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(this);
	}

	/**
	 * 根据ID切换Fragment
	 * 
	 * @param type
	 */
	private void setFragment(int type) {
		// Each index keeps its fragment instance, so returning to a tab reuses it. replace removes
		// whatever sits in the container, and an unknown index changes nothing.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (type) {
		case 0:
			if (mFragment1 == null) {
				mFragment1 = new BirdMusicFragment1();
			}
			ft.replace(R.id.music_bird_frag, mFragment1);
			ft.commit();
			break;
		case 1:
			if (mFragment2 == null) {
				mFragment2 = new BirdMusicFragment2();
			}
			ft.replace(R.id.music_bird_frag, mFragment2);
			ft.commit();
			break;
		case 2:
			if (mFragment3 == null) {
				mFragment3 = new BirdMusicFragment3();
			}
			ft.replace(R.id.music_bird_frag, mFragment3);
			ft.commit();
			break;
		case 3:
			if (mFragment4 == null) {
				mFragment4 = new BirdMusicFragment4();
			}
			ft.replace(R.id.music_bird_frag, mFragment4);
			ft.commit();
			break;
		case 4:
			if (mFragment5 == null) {
				mFragment5 = new BirdMusicFragment5();
			}
			ft.replace(R.id.music_bird_frag, mFragment5);
			ft.commit();
			break;

		default:
			break;
		}
	}

	private void selectNavSelection(int type) {
		setFragment(type);// frag切换
		// This local shadows the rotation field of the same name. Its from and to X are equal, so
		// the underline jumps to index × length with no slide, and fillAfter keeps it there. Index
		// 2 on a 1080 px screen lands at 432.
		TranslateAnimation animation = null;// 底部游标移动动画
		if (type == 0) {
			animation = new TranslateAnimation(0, 0, 0, 0);
		} else if (type == 1) {
			animation = new TranslateAnimation(length, length, 0, 0);
		} else if (type == 2) {
			animation = new TranslateAnimation(length * 2, length * 2, 0, 0);
		} else if (type == 3) {
			animation = new TranslateAnimation(length * 3, length * 3, 0, 0);
		} else if (type == 4) {
			animation = new TranslateAnimation(length * 4, length * 4, 0, 0);
		}
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);// 动画的执行时间
		animation.setFillAfter(true);// True:图片停在动画结束位置
		line.startAnimation(animation);
	}

	@Override
	public void onClick(View arg0) {
		// Either control image opens the player page with no bundle, and the title's home area
		// closes the screen. The five tab areas map in order to indexes 0 to 4.
		switch (arg0.getId()) {
		case R.id.frag_control_image1:
		case R.id.frag_control_image2:
			if (MyApp.getMainActivity() != null) {
				MyApp.getMainActivity().goSubPage(ControlFragment.class, null);
			}
			break;
		case R.id.mytitle_home:
			finish();
			break;
		case R.id.music_bird_rlt1:
			selectNavSelection(0);
			break;
		case R.id.music_bird_rlt2:
			selectNavSelection(1);
			break;
		case R.id.music_bird_rlt3:
			selectNavSelection(2);
			break;
		case R.id.music_bird_rlt4:
			selectNavSelection(3);
			break;
		case R.id.music_bird_rlt5:
			selectNavSelection(4);
			break;
		}
	}
}
