/*
 * Lists the user's liked songs or liked radio items in a three-column grid that sits as the header
 * of a pull-to-refresh list, with a collapsible title panel for switching between the two.
 * onRefresh and onLoadMore choose a fetch by open_ISMYLINK. The fetch runs on a background thread
 * and posts its result to the handler, which replaces or extends list1 or list2 and redraws the
 * grid through setGridView. A second thread loops until onDestroyView, moving height toward 0 or
 * myheight and posting each value so the handler can resize the panel. Tapping an item turns the
 * whole current list into a MusicInfo playlist and opens ControlFragment with it.
 */
package com.obnelor.controller.fragment.music;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.EmptyAdapter;
import com.obnelor.controller.adapter.MusicLikeAdapter;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.RadioLikeBean;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.FixedGridView;
import com.obnelor.controller.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicLikeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener, View.OnClickListener {

	/**
	 * One-based page number: onRefresh resets it to 1, onLoadMore increments it, and an error
	 * message rolls it back by one unless it is already 1.
	 */
	int page = 1;
	private XListView mXListView;
	private MusicLikeAdapter adapter;
	FixedGridView gridView;
	/**
	 * Message codes carried in msg.what; refresh is public so any code holding this handler can
	 * ask for a reload.
	 */
	static int music_OK = 2;
	static int music_ERR = 3;
	static int video_OK = 4;
	static int video_ERR = 5;
	public static int refresh = 6;
	List<MusicLikeBean.ItemsBean> list1 = new ArrayList<MusicLikeBean.ItemsBean>();
	List<RadioLikeBean.ItemsBean> list2 = new ArrayList<RadioLikeBean.ItemsBean>();
	/**
	 * Used only as the what code for panel-height messages, and kept separate from open_ISMYLINK.
	 */
	static int ISMYLINK = 1;

	TextView mytitle_tv_right, mytitle_name;
	RelativeLayout rlt, mytitle_right, mytitle_home;
	/**
	 * height is the current animated panel height written by the animation thread; myheight is the
	 * panel's full measured height.
	 */
	int height;
	int myheight;
	FrameLayout.LayoutParams layoutParams;
	private int type;
	/**
	 * true means the panel should expand, false means it should collapse; falg_isStop ends the
	 * animation loop.
	 */
	boolean falg_isUpDown;
	boolean falg_isStop = false;
	LinearLayout soundTitle_llt;
	LinearLayout soundTitle_llt1;
	LinearLayout soundTitle_llt2;
	TextView soundTitle_tv1;
	TextView soundTitle_tv2;
	ImageView soundTitle_iv1;
	ImageView soundTitle_iv2;
	LinearLayout llt;
	TextView llt_tv;

	/**
	 * Selects the shown source, 1 for songs and 2 for radio; being static, the value outlives this
	 * instance.
	 */
	static int open_ISMYLINK = 1;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// layoutParams is assigned in the posted runnable before the animation thread starts,
			// so height messages never arrive before it exists.
			if (ISMYLINK == msg.what) {
				layoutParams.height = height;
				soundTitle_llt.setLayoutParams(layoutParams);
			}
			if (msg.what == music_OK) {
				// arg1 holds the page that was requested: page 1 replaces the list and later pages
				// append, so a refresh clears old items while page 2 adds to page 1.
				if (msg.arg1 == 1) {
					list1.clear();
				}
				list1.addAll((List<MusicLikeBean.ItemsBean>) msg.obj);
				setGridView(list1, null);
				MusicDataHelper.onLoad(true, mXListView);
			} else if (msg.what == music_ERR) {
				// After a failed load the page is rolled back so the next pull asks for the same
				// page again; a failed page 3 leaves page at 2, and the next onLoadMore requests 3
				// again.
				if (page > 1) {
					page--;
				}
				MusicDataHelper.onLoad(false, mXListView);
			}
			if (msg.what == video_OK) {
				if (msg.arg1 == 1) {
					list2.clear();
				}
				list2.addAll((List<RadioLikeBean.ItemsBean>) msg.obj);
				setGridView(null, list2);
				MusicDataHelper.onLoad(true, mXListView);
			} else if (msg.what == video_ERR) {
				if (page > 1) {
					page--;
				}
				MusicDataHelper.onLoad(false, mXListView);
			} else if (msg.what == refresh) {
				onRefresh();
			}
		}
	};

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_music_like;
	}

	@Override
	protected void initViewed() {

		initTitle();
		initList();

	}

	@Override
	protected void initView() {
		soundTitle_llt = (LinearLayout) mView
				.findViewById(R.id.soundTitle_llt);
		soundTitle_llt1 = (LinearLayout) mView
				.findViewById(R.id.soundTitle_llt1);
		soundTitle_llt2 = (LinearLayout) mView
				.findViewById(R.id.soundTitle_llt2);

		soundTitle_tv1 = (TextView) mView.findViewById(R.id.soundTitle_tv1);
		soundTitle_tv2 = (TextView) mView.findViewById(R.id.soundTitle_tv2);
		soundTitle_iv1 = (ImageView) mView.findViewById(R.id.soundTitle_iv1);
		soundTitle_iv2 = (ImageView) mView.findViewById(R.id.soundTitle_iv2);

		mXListView = (XListView) mView.findViewById(R.id.isdenglu_xlv);
		llt = (LinearLayout) mView.findViewById(R.id.isdenglu_islike_llt);
		llt_tv = (TextView) mView.findViewById(R.id.isdenglu_go);

		soundTitle_llt1.setOnClickListener(this);
		soundTitle_llt2.setOnClickListener(this);
		// The runnable runs after layout, so getHeight returns the measured height; the panel is
		// then collapsed to 0, the animation loop starts and the song tab is selected.
		soundTitle_llt.post(new Runnable() {
			@Override
			public void run() {
				layoutParams = (android.widget.FrameLayout.LayoutParams) soundTitle_llt
						.getLayoutParams();
				myheight = soundTitle_llt.getHeight();

				layoutParams.height = 0;
				soundTitle_llt.setLayoutParams(layoutParams);
				isUpDown();
				isMyLink(1);
			}
		});
	}

	private void initList() {

		mXListView.setAdapter(new EmptyAdapter());
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setAdapter(new EmptyAdapter());
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		String time = DensityUtil.formatDateTime(0L);
		mXListView.setRefreshTime(time);

		int padding_10 = DensityUtil.dip2px(10.0F);
		gridView = new FixedGridView(mActivity);
		gridView.setNumColumns(3);
		gridView.setPadding(padding_10, padding_10, padding_10, padding_10);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		// The grid is a header, so it scrolls with the list and with pull-to-refresh while the
		// list's own adapter stays empty; clicks from both views go to onItemClick.
		mXListView.addHeaderView(gridView);

		mXListView.setAutoRefreshing();
	}

	private void initTitle() {
		rlt = (RelativeLayout) mView.findViewById(R.id.mytitle);
		mytitle_name = (TextView) mView.findViewById(R.id.title);
		mytitle_name.setText(getResources().getString(R.string.frag_main1_22));

		soundTitle_tv1
				.setText(getResources().getString(R.string.frag_main1_22));
		soundTitle_tv2
				.setText(getResources().getString(R.string.frag_main1_23));

		mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
		mytitle_right = (RelativeLayout) mView
				.findViewById(R.id.mytitle_right);
		mytitle_tv_right = (TextView) mView.findViewById(R.id.mytitle_right_tv);
		mytitle_right.setVisibility(View.VISIBLE);
		mytitle_tv_right.setText("编辑");

		mytitle_name.setOnClickListener(this);
		mytitle_right.setOnClickListener(this);
		mytitle_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
	}

	/**
	 * 获取喜欢的音乐
	 */
	private void getHistory() {

		// The page is captured before the thread starts, so the result message reports the page
		// this request used even if page changes meanwhile.
		final int requestPage = page;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					MusicLikeBean musicLikeBean = HistoryLikeData
							.getMusic_Like(HttpUtil.http_music_getlike + "?page=" + requestPage
									+ "&user_id=" + MyApp.getUerBean().getId());
					// A null response or null item list is handled the same way as an IOException,
					// by an error message.
					if (musicLikeBean != null
							&& musicLikeBean.getItems() != null) {
						handler.obtainMessage(music_OK, requestPage, 0,
								musicLikeBean.getItems()).sendToTarget();
					} else {
						handler.obtainMessage(music_ERR).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(music_ERR).sendToTarget();
				}
			}
		}.start();

	}

	private void getHistoryVideo() {
		// 电台点击喜欢列表
		final int requestPage = page;
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					RadioLikeBean radioLikeBean = HistoryLikeData
							.getRadioLike(HttpUtil.http_radio_getlike + "?page=" + requestPage
									+ "&user_id=" + MyApp.getUerBean().getId());
					if (radioLikeBean != null
							&& radioLikeBean.getItems() != null) {
						handler.obtainMessage(video_OK, requestPage, 0,
								radioLikeBean.getItems()).sendToTarget();
					} else {
						handler.obtainMessage(video_ERR).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(video_ERR).sendToTarget();
				}
			}
		}.start();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the result arrive with arg1 1, so the handler clears the old list.
		page = 1;
		if (open_ISMYLINK == 1) {
			getHistory();
		} else {
			getHistoryVideo();
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		if (open_ISMYLINK == 1) {
			getHistory();
		} else {
			getHistoryVideo();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();

		// Items that are not song beans are cast to radio beans, so the grid adapter is expected
		// to return one of these two types.
		Object object = parent.getAdapter().getItem(position);
		ArrayList<MusicInfo> musicInfo = new ArrayList<MusicInfo>();
		if (object instanceof MusicLikeBean.ItemsBean) {
			MusicLikeBean.ItemsBean musicLikeList = (MusicLikeBean.ItemsBean) object;
			// list1点击效果
			bundle.putInt("index", list1.indexOf(musicLikeList));

			for (MusicLikeBean.ItemsBean likeList : list1) {
				MusicInfo music = new MusicInfo();
				// song_id must be a numeric string; Long.parseLong throws NumberFormatException
				// otherwise.
				music.setId(Long.parseLong(likeList.getSong_id()));
				music.setName(likeList.getTitle());
				music.setAlbume(likeList.getAlbum_name());
				music.setImg(likeList.getArtist_logo());
				music.setSinger(likeList.getArtist_name());
				// The source tag is 1 for songs here and 2 for radio below.
				music.setMusicFrom(1);
				musicInfo.add(music);
			}
		} else {
			RadioLikeBean.ItemsBean musicLikeList = (RadioLikeBean.ItemsBean) object;
			// list2点击效果
			bundle.putInt("index", list2.indexOf(musicLikeList));

			for (RadioLikeBean.ItemsBean likeList : list2) {
				MusicInfo music = new MusicInfo();
				music.setId(Long.parseLong(likeList.getRadio_id()));
				music.setPlayUrl(likeList.getPlay_url_32());
				music.setName(likeList.getTitle());
				music.setAlbume(likeList.getAnnouncer());
				music.setImg(likeList.getCover());
				music.setSinger(likeList.getAnnouncer());
				music.setMusicFrom(2);
				musicInfo.add(music);
			}
		}
		bundle.putSerializable("playlist", musicInfo);
		// 进入播放音乐界面
		bundle.putInt("currentSelectPage", 1);
		// The bundle is stored in MyApp and also passed to goSubPage after this fragment is popped
		// by the back press.
		MyApp.setMusic_bundle(bundle);
		mActivity.onBackPressed();
		if (MyApp.getMainActivity() != null) {
			MyApp.getMainActivity()
					.goSubPage(ControlFragment.class, bundle);
		}
	}

	/**
	 * Switches the source, collapses the panel, updates the title, tab indicators and empty-state
	 * text, then reloads; the reload is skipped while gridView does not exist yet.
	 */
	private void isMyLink(int falg) {

		open_ISMYLINK = falg;
		falg_isUpDown = false;

		if (falg == 1) {
			mytitle_name.setText(soundTitle_tv1.getText().toString());
			soundTitle_iv1.setVisibility(View.VISIBLE);
			soundTitle_iv2.setVisibility(View.INVISIBLE);
			llt_tv.setText(getResources().getString(R.string.unlike_3));
		} else if (falg == 2) {
			mytitle_name.setText(soundTitle_tv2.getText().toString());
			soundTitle_iv2.setVisibility(View.VISIBLE);
			soundTitle_iv1.setVisibility(View.INVISIBLE);
			llt_tv.setText(getResources().getString(R.string.unlike_4));
		}

		if (gridView != null) {
			mXListView.setAutoRefreshing();
		}
	}

	private void isUpDown() {
		new Thread() {
			public void run() {
				super.run();
				// Each 60 ms tick moves height 40 px and clamps it; with myheight 100, expanding
				// goes 0, 40, 80, 100. A height message is posted on every tick, even when nothing
				// changes.
				while (!falg_isStop) {
					if (!falg_isUpDown) {
						if (height > 0)
							height = height - 40;
						if (height <= 0)
							height = 0;
					} else {
						if (height < myheight)
							height = height + 40;
						if (height >= myheight)
							height = myheight;
					}
					try {
						sleep(40 + 20);
						handler.obtainMessage(ISMYLINK, height).sendToTarget();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	private void setGridView(List<MusicLikeBean.ItemsBean> listbean,
			List<RadioLikeBean.ItemsBean> list2) {
		if (adapter == null) {
			adapter = new MusicLikeAdapter(mActivity, listbean, list2);
			gridView.setAdapter(adapter);
		} else {
			adapter.onDateChange(listbean, list2);
		}
		// Exactly one argument is non-null, and && binds tighter than ||, so the size of the
		// non-null list is checked; a null listbean with an empty list2 shows the empty layout.
		if (listbean == null && list2.size() == 0 || list2 == null
				&& listbean.size() == 0) {
			llt.setVisibility(View.VISIBLE);
			mXListView.setVisibility(View.GONE);
		} else {
			llt.setVisibility(View.GONE);
			mXListView.setVisibility(View.VISIBLE);
			// Load-more is enabled only once the accumulated list holds 10 or more items; 7 items
			// disables it and 10 enables it.
			if ((listbean == null && list2.size() < 10)
					|| (list2 == null && listbean.size() < 10)) {
				mXListView.setPullLoadEnable(false);
			} else {
				mXListView.setPullLoadEnable(true);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// The animation thread reads the new direction on its next tick and starts expanding
			// or collapsing.
			if (falg_isUpDown) {
				falg_isUpDown = false;
			} else {
				falg_isUpDown = true;
			}
			break;
		case R.id.mytitle_right:
			// The edit page receives this handler and the current source type.
			UnLikeFragment unLikeFragment = new UnLikeFragment();
			unLikeFragment.setHandler(handler);
			unLikeFragment.setType(open_ISMYLINK);
			mActivity.add(unLikeFragment, true, 0, 0);
			break;
		case R.id.soundTitle_llt1:
			isMyLink(1);
			break;
		case R.id.soundTitle_llt2:
			isMyLink(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Setting the flag before super lets the animation thread leave its loop after its current
		// sleep.
		falg_isStop = true;
		super.onDestroyView();
	}
}
