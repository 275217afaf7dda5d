/*
 * Shows a radio album screen: a cover slider on top, a track list below and a mini playback bar.
 * Intent extras pick one of two paths. With position equal to isDianTai, the tracks of one given
 * id are fetched directly. Otherwise the albums of a category and tag are fetched and turned into
 * slider pages, and selecting a page fetches that album's tracks. Replies from XiMaLaYaHelper
 * arrive on mHandler, which fills the slider and the RadioAlbumAdapter, while a once-a-second
 * Timer reads MyApp's play state and posts to handlerm to update the rotating cover in the control
 * bar.
 */
package com.obnelor.controller.fragment.music;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.RadioAlbumAdapter;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.utils.XiMaLaYaHelper;
import com.obnelor.controller.view.CircularImageView;
import com.obnelor.controller.view.XListView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电台专辑详情页
 */
public class RadioPlay_Activity extends ContentActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		ViewPagerEx.OnPageChangeListener, View.OnTouchListener {
	View contentview;
	RelativeLayout mytitle_home;
	TextView mytitle_name;
	RelativeLayout rlt;
	/**
	 * Tracks of the album shown in the list; each track reply replaces it, and onItemClick turns
	 * it into the playlist.
	 */
	List<Track> Tracks = new ArrayList<Track>();
	private XListView mXListView;
	SliderLayout mSlider;
	long CategoryId;
	String tagName;
	/**
	 * Stays null on the direct-track path, and setFancy and onPageSelected use that null to tell
	 * the two entry paths apart.
	 */
	List<Album> albums = null;
	/**
	 * Message codes checked in mHandler: refesh1 carries an AlbumList, refesh2 a TrackList, and
	 * error1 and error2 only end the list's loading state.
	 */
	public static final int refesh1 = 1;
	public static final int refesh2 = 2;
	public static final int error1 = 17;
	public static final int error2 = 18;
	/**
	 * Holds the intent's position extra, which is either the isDianTai marker or, on the category
	 * path, the slider page to open on.
	 */
	int position;
	public static final int isDianTai = 273;// 标志-->进入电台的
	RadioAlbumAdapter adapter;
	// --------控制栏控制------------
	FrameLayout frag_control_control;
	RelativeLayout frag_control_image0;
	CircularImageView image1;
	ImageView image2;

	TimerTask timerTask_control;
	Timer timer_control;
	Animation animation;
	/**
	 * Bound to the thread that builds the activity, so the timer thread posts here instead of
	 * touching views: 0 hides image2; 1 shows it, starts the rotation and loads the playing cover
	 * into image1; 3 stops the rotation.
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
				ImageLoader.getInstance().displayImage(MyApp.getPlayMusicImageUrl(),
						image1, ImageOptHelper.getTouXian());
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
		contentview = View.inflate(this, R.layout.activity_radio_play, null);
		setContentView(contentview);
		initTitle();
		initView();
		initData();

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position");
			if (position == isDianTai) {
				String Id = bundle.getString("Id");
				// Direct entry requests only the tracks of the given id, so albums stays null and
				// the slider later gets a single page from the first track.
				XiMaLaYaHelper
						.getTracks(2, error2, "" + Id, "1", mHandler);
			} else {
				CategoryId = bundle.getLong("CategoryId");
				tagName = bundle.getString("tagName");
				// Category entry: the album list comes back to mHandler and becomes slider pages,
				// and tracks are fetched only once a page is selected.
				XiMaLaYaHelper.getAlbums(1,"" + CategoryId, tagName, mHandler);
			}
		}
	}

	private void initView() {
		mSlider = (SliderLayout) findViewById(R.id.radio_paly_SliderLayout);
		mSlider.setPresetTransformer(SliderLayout.Transformer.FlipHorizontal);
		mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mSlider.setCustomAnimation(new DescriptionAnimation());
		// The auto-cycle interval is set to Integer.MAX_VALUE, so pages change only by swiping.
		mSlider.setDuration(Integer.MAX_VALUE);
		mSlider.addOnPageChangeListener(this);
		TextView tv = new TextView(this);
		// The 40-pixel TextView goes in as a list header to leave a gap above the rows, and it
		// also shifts the item positions seen in onItemClick.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 40);
		tv.setLayoutParams(params);
		mXListView = (XListView) findViewById(R.id.radio_paly_xlv);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		mXListView.setSelector(new ColorDrawable(0));
		mXListView.addHeaderView(tv);
		// EmptyAdapter fills the list until setFancy installs the RadioAlbumAdapter.
		mXListView.setAdapter(new EmptyAdapter());
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);

		contentview.setOnTouchListener(this);
		// -------------控制-----------------------------
		frag_control_control = (FrameLayout) findViewById(R.id.frag_control_control);
		frag_control_image0 = (RelativeLayout) findViewById(R.id.frag_control_image0);
		image1 = (CircularImageView) findViewById(R.id.frag_control_image1);
		image2 = (ImageView) findViewById(R.id.frag_control_image2);
		findViewById(R.id.frag_control_image2).setOnClickListener(this);// 进入控制菜单
		findViewById(R.id.frag_control_image1).setOnClickListener(this);// 控制音乐的播放和暂停
		// One full turn about the view's own centre; duration, repeat and interpolator are set
		// later in setAnimation.
		animation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 参数常用的为0.5f，即为以自身的中心旋转
		initControlTimer();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Returning true makes the root view consume any touch that reaches it without a child
	 * handling it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	/**
	 * Hides the control bar during any drag and shows it again on finger up. Super is still
	 * called, so the list and the slider get every event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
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
				// State 2 sends 1 and then 3, so the cover is refreshed and the rotation just
				// started is cleared, leaving a still image.
				if (MyApp.getPlayMuiscState() == 1 && image1 != null) {
					handlerm.sendEmptyMessage(1);
				} else if (MyApp.getPlayMuiscState() == 0) {
					handlerm.sendEmptyMessage(0);
				} else if (MyApp.getPlayMuiscState() == 2) {
					handlerm.sendEmptyMessage(1);// 更换上
					if (frag_control_image0 != null) {
						handlerm.sendEmptyMessage(3);
					}
				}
				// The timer keeps polling while the screen is open, so a pause or stop is shown too,
				// and cancels itself once the screen is finishing.
				if (isFinishing()) {
					if (timer_control != null && timerTask_control != null) {
						timer_control.cancel();
						timerTask_control.cancel();
						timer_control = null;
						timerTask_control = null;
					}
				}
			}
		};
		// First poll after one second, then one every second.
		timer_control.schedule(timerTask_control, 1000, 1000);
	}

	private void setAnimation(View view) {
		if (animation != null) {
			// One full turn takes 6000 ms at constant speed, and the repeat count keeps it
			// spinning until it is cleared.
			animation.setDuration(6000);// 设置动画持续时间
			animation.setRepeatCount(Integer.MAX_VALUE);// 设置重复次数
			animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			view.setAnimation(animation);// 给组件播放动画
		}
	}

	@Override
	public void Animationstop(View view) {

		if (animation != null) {
			view.clearAnimation();// 清除该组件所有动画
		}
	}

	private void initTitle() {
		rlt = (RelativeLayout) findViewById(R.id.mytitle);
		// The title bar starts fully transparent, and onDestroy puts its alpha back to 255.
		rlt.getBackground().setAlpha(0);
		mytitle_name = (TextView) findViewById(R.id.title);
		mytitle_name.setText(getResources().getString(R.string.play_radio_1));
		mytitle_home = (RelativeLayout) findViewById(R.id.mytitle_home);
		mytitle_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Album and track replies are checked separately, and each cast expects msg.obj to
			// hold the list type matching its code.
			if (msg.what == refesh1) {
				AlbumList albumList = (AlbumList) msg.obj;
				albums = albumList.getAlbums();
				MyListView(albums);
				MusicDataHelper.onLoad(true, mXListView);
			} else if (msg.what == error1) {
				MusicDataHelper.onLoad(false, mXListView);
			}
			if (msg.what == refesh2) {
				TrackList Track = (TrackList) msg.obj;
				Tracks = Track.getTracks();
				setFancy(Tracks, Track.getAlbumTitle());
				MusicDataHelper.onLoad(true, mXListView);
			} else if (msg.what == error2) {
				MusicDataHelper.onLoad(false, mXListView);
			}
		}
	};

	@Override
	protected void onDestroy() {
		
		// Drawables loaded from the same resource can share state, so the alpha changed in
		// initTitle is restored before leaving.
		rlt.getBackground().setAlpha(255);
		// timer_control is read once into a local because the timer thread can set it to null when
		// it cancels itself.
		Timer timer = timer_control;
		if (timer != null) {
			timer.cancel();
		}
		// Drops messages the timer already posted, so none of them update views after destroy.
		handlerm.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 设置滑动视图的集合
	 * 
	 * @param albums
	 */
	private void MyListView(List<Album> albums) {

		// Adds one slider page per album and stores the album id under "Album". For example, with
		// three albums and position 1, the slider opens on the second album.
		for (int i = 0; i < albums.size(); i++) {
			TextSliderView textSliderView = new TextSliderView(this);
			Album album = albums.get(i);
			textSliderView.image(album.getCoverUrlLarge())
					.setScaleType(BaseSliderView.ScaleType.CenterCrop);
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putLong("Album", album.getId());
			mSlider.addSlider(textSliderView);
		}
		mSlider.setCurrentPosition(position);
	}

	/**
	 * 加载特色
	 * 
	 * @param Tracks
	 * @param name
	 */
	private void setFancy(List<Track> Tracks, String name) {
		// Only on the direct path, and only when at least one track came back, does the slider get
		// one page built from the first track's cover and data id.
		if (albums == null && Tracks.size()>0) {
			TextSliderView textSliderView = new TextSliderView(this);
			textSliderView.image(Tracks.get(0).getCoverUrlLarge())
					.setScaleType(BaseSliderView.ScaleType.CenterCrop);
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putLong("Album", Tracks.get(0).getDataId());
			mSlider.addSlider(textSliderView);
		}
		// The adapter is built on the first reply, and later replies update it in place.
		if (adapter == null) {
			adapter = new RadioAlbumAdapter(this, Tracks, name);
			mXListView.setAdapter(adapter);
		} else {
			adapter.onDateChange(Tracks, name);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the header rows ahead of the tracks, so subtracting 2 turns list
		// position 2 into track index 0.
		int up_data = position - 2;
		ArrayList<MusicInfo> lists = XiMaLaYaHelper.getMyPlaylist(Tracks);
		if (lists != null) {
			// The playlist, start index and page 1 are stored in MyApp. Then the current activity
			// gets a back press, and the main activity opens ControlFragment with the same bundle.
			// Nothing happens when getMyPlaylist returns null.
			Bundle bundle = new Bundle();
			bundle.putSerializable("playlist", lists);
			bundle.putInt("index", up_data);
			bundle.putInt("currentSelectPage", 1);
			MyApp.setMusic_bundle(bundle);
            MyApp.mActivity.onBackPressed();
			if (MyApp.getMainActivity() != null) {
				// 重新获取播放音乐的id并且显示在控制栏上
				MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Page index pos matches the albums index because MyListView adds one page per album in
		// order. Each selection requests that album's tracks, and the reply replaces Tracks and
		// refreshes the list.
		if (albums != null) {
			XiMaLaYaHelper.getTracks(2,
					error2, "" + albums.get(pos).getId(),
					"1", mHandler);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
