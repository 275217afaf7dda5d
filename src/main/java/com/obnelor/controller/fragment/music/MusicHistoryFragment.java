/*
 * Shows a paged history of either music or radio items for the current user in a grid placed as
 * the header of a pull-to-refresh list, and lets the user switch between the two, clear one, or
 * open an item for playback. Refreshing and loading more set page and start a background thread
 * that fetches one page and posts the items to handler together with that page number. handler
 * runs on the thread that created it, adds the items to list1 or list2 and rebinds the grid
 * through setGridView. open_ISMYLINK chooses the source that every fetch and clear uses. A
 * separate loop steps the height of the tab strip toward zero or its measured height until
 * onDestroyView sets falg_isStop.
 */
package com.obnelor.controller.fragment.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obnelor.controller.adapter.MusicHistoryAdapter;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicLikeBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.RadioHistoryBean;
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

/**
 * 音乐历史--频道历史
 */
public class MusicHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Message codes for handler; each value is distinct so the branches never overlap, and the OK
	 * codes carry the page in arg1 and the item list in obj.
	 */
	static int music_OK = 2;
	static int music_ERR = 3;
	static int video_OK = 4;
	static int video_ERR = 5;
	static int ISMYLINK = 17;
	/**
	 * 1 selects music history and 2 radio history; it is static, so its value is shared by every
	 * instance and outlives this one.
	 */
	static int open_ISMYLINK = 1;
	static int succes = 33;
	static int err = 34;

	RelativeLayout mytitle_right, mytitle_home;

	TextView mytitle_name, mytitle_tv_right;

	private XListView mXListView;
	private MusicHistoryAdapter adapter;
	LinearLayout llt;
	FixedGridView gridView;
	private int type;
	/**
	 * Number of the page last requested: onRefresh resets it to 1, onLoadMore adds one, and a
	 * failed load steps it back while it is above 1.
	 */
	int page = 1;
	/**
	 * Items of every page loaded so far, music in list1 and radio in list2; only handler changes
	 * them.
	 */
	List<MusicLikeBean.ItemsBean> list1 = new ArrayList<MusicLikeBean.ItemsBean>();
	List<RadioHistoryBean.ItemsBean> list2 = new ArrayList<RadioHistoryBean.ItemsBean>();
	RelativeLayout rlt;
	/** 动画的当前高度 */
	int height;
	/**
	 * Full height of the tab strip, measured once in initView before the strip is collapsed; it is
	 * the upper bound for height.
	 */
	int myheight;

	ImageView soundTitle_iv1, soundTitle_iv2;
	LinearLayout soundTitle_llt, soundTitle_llt1, soundTitle_llt2;

	TextView mTextView, soundTitle_tv2, soundTitle_tv1;

	TextView llt_tv;
	/**
	 * True makes the animation loop expand the tab strip and false collapses it.
	 */
	boolean falg_isUpDown;
	FrameLayout.LayoutParams layoutParams;
	/**
	 * Once true, the animation loop exits on its next check.
	 */
	boolean falg_isStop = false;

	@Override
	protected void initViewed() {
		initTitle();
		initList();
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_music_like;
	}

	@Override
	protected void initView() {
		soundTitle_llt = (LinearLayout) mView.findViewById(R.id.soundTitle_llt);
		soundTitle_llt1 = (LinearLayout) mView.findViewById(R.id.soundTitle_llt1);
		soundTitle_llt2 = (LinearLayout) mView.findViewById(R.id.soundTitle_llt2);
		soundTitle_tv1 = (TextView) mView.findViewById(R.id.soundTitle_tv1);
		soundTitle_tv2 = (TextView) mView.findViewById(R.id.soundTitle_tv2);
		soundTitle_iv1 = (ImageView) mView.findViewById(R.id.soundTitle_iv1);
		soundTitle_iv2 = (ImageView) mView.findViewById(R.id.soundTitle_iv2);

		mXListView = (XListView) mView.findViewById(R.id.isdenglu_xlv);
		llt = (LinearLayout) mView.findViewById(R.id.isdenglu_islike_llt);
		llt_tv = (TextView) mView.findViewById(R.id.isdenglu_go);

		soundTitle_llt1.setOnClickListener(this);
		soundTitle_llt2.setOnClickListener(this);

		// Posted so it runs after layout, when getHeight returns the real height; the strip is
		// then shrunk to zero so it starts hidden, the animation loop starts, and the music tab is
		// selected.
		soundTitle_llt.post(new Runnable() {
			public void run() {
				// The cast requires the strip's parent to be a FrameLayout.
				layoutParams = (FrameLayout.LayoutParams) soundTitle_llt.getLayoutParams();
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
		String s = DensityUtil.formatDateTime((long) 0);
		mXListView.setRefreshTime(s);

		// The three-column grid with 10dp padding is the list's header and shows all history
		// items, while the list itself keeps an empty adapter.
		int pad = DensityUtil.dip2px(10);
		gridView = new FixedGridView(mActivity);
		gridView.setNumColumns(3);
		gridView.setPadding(pad, pad, pad, pad);
		gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		mXListView.addHeaderView(gridView);
		mXListView.setAutoRefreshing();
	}

	private void initTitle() {
		rlt = (RelativeLayout) mView.findViewById(R.id.mytitle);
		mytitle_name = (TextView) mView.findViewById(R.id.title);

		mytitle_name.setText(getResources().getString(R.string.frag_main1_24));
		soundTitle_tv1.setText(getResources().getString(R.string.frag_main1_24));
		soundTitle_tv2.setText(getResources().getString(R.string.frag_main1_25));

		mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
		mytitle_name.setOnClickListener(this);
		mytitle_right = (RelativeLayout) mView.findViewById(R.id.mytitle_right);
		mytitle_tv_right = (TextView) mView.findViewById(R.id.mytitle_right_tv);

		mytitle_right.setVisibility(View.VISIBLE);
		// The right title button shows "清空" (clear) and opens the confirmation dialog.
		mytitle_tv_right.setText("清空");
		mytitle_right.setOnClickListener(this);

		// 回退监听
		mytitle_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// An animation frame applies the height field, not the message payload.
			if (ISMYLINK == msg.what) {
				layoutParams.height = height;
				soundTitle_llt.setLayoutParams(layoutParams);
			}
			// Example: page 1 with 10 items clears list1 and leaves 10; page 2 with 10 more
			// appends to 20, and the grid shows all 20.
			if (msg.what == music_OK) {

				// Page 1 replaces the list and later pages append to it.
				if (msg.arg1 == 1) {
					list1.clear();
				}
				list1.addAll((List<MusicLikeBean.ItemsBean>) msg.obj);
				// 显示音乐历史
				setGridView(list1, null);
				MusicDataHelper.onLoad(true, mXListView);

			} else if (msg.what == music_ERR) {

				// Stepping back means the next load more asks for the same page again, so a failed
				// page 3 leaves page at 2 and the retry requests 3.
				if (page > 1) {
					page--;
				}
				MusicDataHelper.onLoad(false, mXListView);

			}

			if (msg.what == video_OK) {

				if (msg.arg1 == 1) {
					list2.clear();
				}
				list2.addAll((List<RadioHistoryBean.ItemsBean>) msg.obj);
				// 显示视频历史
				setGridView(null, list2);
				MusicDataHelper.onLoad(true, mXListView);

			} else if (msg.what == video_ERR) {

				if (page > 1) {
					page--;
				}
				MusicDataHelper.onLoad(false, mXListView);
			}

			// Only a non-null result shows the success toast and reloads the list.
			if (msg.what == succes) {
				GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
				if (bean != null) {
					DensityUtil.makeText(mActivity, "清空成功");
					mXListView.setAutoRefreshing();
				}
			} else if (msg.what == err) {
				DensityUtil.makeText(mActivity, "网络异常");
			}
		};
	};

	/**
	 * The URL is built from page when the thread runs; items are posted with music_OK, while a
	 * null bean, null items or an IOException give music_ERR.
	 */
	private void getHistory() {

		new Thread() {
			public void run() {
				super.run();
				try {
					MusicLikeBean bean = HistoryLikeData.getMusic_History(HttpUtil.http_music_gethistory + "?page="
							+ page + "&user_id=" + MyApp.getUerBean().getId());

					if (bean != null && bean.getItems() != null) {
						// The items and page go to the main thread, where list1 and list2 are
						// filled and read.
						handler.obtainMessage(music_OK, page, 0, bean.getItems()).sendToTarget();
					} else {
						handler.obtainMessage(music_ERR).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(music_ERR).sendToTarget();

				}
			};
		}.start();
	}

	/**
	 * Same flow as getHistory against the radio history address, answered with video_OK or
	 * video_ERR.
	 */
	private void getHistoryVideo() {
		new Thread() {
			public void run() {
				super.run();
				// 读取视频历史
				try {
					RadioHistoryBean bean = HistoryLikeData.getVideo_History(HttpUtil.http_radio_gethistory + "?page="
							+ page + "&user_id=" + MyApp.getUerBean().getId());
					if (bean != null && bean.getItems() != null) {
						handler.obtainMessage(video_OK, page, 0, bean.getItems()).sendToTarget();
					} else {
						handler.obtainMessage(video_ERR).sendToTarget();

					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(video_ERR).sendToTarget();

				}
			};
		}.start();
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1, so handler replaces the list instead of appending.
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

	/** 点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The playlist holds every loaded item of the clicked kind, with the clicked item's
		// position in its list stored as index.
		Bundle bundle = new Bundle();
		Object item = parent.getAdapter().getItem(position);

		ArrayList<MusicInfo> playList = new ArrayList<MusicInfo>();
		// Anything that is not a music item is taken as a radio item; music entries get source 1
		// and radio entries source 2 plus a play URL.
		if (item instanceof MusicLikeBean.ItemsBean) {
			MusicLikeBean.ItemsBean bean = (MusicLikeBean.ItemsBean) item;
			bundle.putInt("index", list1.indexOf(bean));
			for (MusicLikeBean.ItemsBean mItem : list1) {
				MusicInfo info = new MusicInfo();
				// The ids must be numeric strings, or parseLong throws NumberFormatException.
				info.setId(Long.parseLong(mItem.getSong_id()));
				info.setName(mItem.getTitle());
				info.setAlbume(mItem.getAlbum_name());
				info.setImg(mItem.getArtist_logo());
				info.setSinger(mItem.getArtist_name());
				info.setMusicFrom(1);
				playList.add(info);
			}
		} else {
			RadioHistoryBean.ItemsBean bean = (RadioHistoryBean.ItemsBean) item;
			bundle.putInt("index", list2.indexOf(bean));
			for (RadioHistoryBean.ItemsBean mItem : list2) {
				MusicInfo info = new MusicInfo();
				info.setId(Long.parseLong(mItem.getRadio_id()));
				info.setPlayUrl(mItem.getPlay_url_32());
				info.setName(mItem.getTitle());
				info.setAlbume(mItem.getAnnouncer());
				info.setImg(mItem.getCover());
				info.setSinger(mItem.getAnnouncer());
				info.setMusicFrom(2);
				playList.add(info);
			}
		}

		// The bundle is stored in MyApp and also passed on: this page is left first, then the
		// control page opens if the main activity exists.
		bundle.putSerializable("playlist", playList);
		bundle.putInt("currentSelectPage", 1);
		MyApp.setMusic_bundle(bundle);

		mActivity.onBackPressed();
		if (MyApp.getMainActivity() != null) {
			MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			// The animation loop picks up the flip on its next tick.
			if (falg_isUpDown) {
				falg_isUpDown = false;
			} else {
				falg_isUpDown = true;
			}
			break;
		case R.id.mytitle_right:
			dialog();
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

	/**
	 * 切换音乐历史/电台历史
	 */
	private void isMyLink(int falg) {
		// 1为音乐历史，2为电台历史
		open_ISMYLINK = falg;
		// Choosing a tab also collapses the strip; a falg other than 1 or 2 is stored but changes
		// no text.
		falg_isUpDown = false;
		if (falg == 1) {
			mytitle_name.setText(soundTitle_tv1.getText().toString());
			soundTitle_iv1.setVisibility(View.VISIBLE);
			soundTitle_iv2.setVisibility(View.INVISIBLE);
			llt_tv.setText(getResources().getString(R.string.unlike_3_1));
		} else if (falg == 2) {
			mytitle_name.setText(soundTitle_tv2.getText().toString());
			soundTitle_iv2.setVisibility(View.VISIBLE);
			soundTitle_iv1.setVisibility(View.INVISIBLE);
			llt_tv.setText(getResources().getString(R.string.unlike_4_1));
		}
		// gridView is null until initList has run, so no refresh is started before then.
		if (gridView != null) {
			mXListView.setAutoRefreshing();
		}

	}

	/** 上下拉动画thread */
	private void isUpDown() {
		new Thread() {
			public void run() {
				// Each tick moves height 40 px toward its target and clamps it; with myheight 100,
				// expanding goes 40, 80, 100 and collapsing 100, 60, 20, 0.
				while (true) {
					if (!falg_isStop) {
						if (!falg_isUpDown) {
							if (height > 0) {
								height -= 40;
							}
							if (height <= 0) {
								height = 0;
							}
						} else {
							if (height < myheight) {
								height += 40;
							}
							if (height >= myheight) {
								height = myheight;
							}
						}
						try {
							sleep(60);
							// A frame is posted every 60 ms even when the height is at rest; an
							// interrupted sleep skips that frame's post.
							handler.obtainMessage(ISMYLINK, height).sendToTarget();
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
					} else {
						break;
					}

				}
			};
		}.start();
	}

	// 显示历史列表
	private void setGridView(List<MusicLikeBean.ItemsBean> listbean1, List<RadioHistoryBean.ItemsBean> list2) {

		// Callers pass exactly one non-null list; the parameter list2 hides the field of the same
		// name, and the adapter is built once and updated afterwards.
		if (adapter == null) {
			adapter = new MusicHistoryAdapter(mActivity, listbean1, list2);
			gridView.setAdapter(adapter);
		} else {
			adapter.onDateChange(listbean1, list2);
		}
		// An empty list shows the placeholder layout and hides the list view.
		if ((listbean1 == null && list2.size() == 0) || (list2 == null && listbean1.size() == 0)) {
			llt.setVisibility(View.VISIBLE);
			mXListView.setVisibility(View.GONE);
		} else {
			llt.setVisibility(View.GONE);
			mXListView.setVisibility(View.VISIBLE);
			// The check counts the whole accumulated list, so pages of 10, 10 and 4 give 24 items
			// and load more stays enabled.
			if ((listbean1 == null && list2.size() < 10) || (list2 == null && listbean1.size() < 10)) {
				mXListView.setPullLoadEnable(false);
			} else {
				mXListView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * 清空历史--提示框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		// The positive button only closes the dialog; the negative button is the one that clears
		// the history.
		builder.setMessage(getResources().getString(R.string.act_guanyubrod_13));
		builder.setPositiveButton(getResources().getString(R.string.act_guanyubrod_7),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.act_guanyubrod_11),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getData();
					}
				});
		builder.create().show();
	}

	/** 清空历史 */
	private void getData() {
		// Clears the history of the selected source; any exception posts err, and the result is
		// posted as succes even when it is null.
		new Thread() {
			public void run() {
				super.run();
				try {
					GeRenXiuGaiBean bean = null;
					if (open_ISMYLINK == 1) {
						bean = HistoryLikeData.putRemoveHistory(HttpUtil.http_removemusichistory, MyApp.getUerBean()
								.getId());
					} else {
						bean = HistoryLikeData.putRemoveHistory(HttpUtil.http_removeradiohistory, MyApp.getUerBean()
								.getId());
					}

					handler.obtainMessage(succes, bean).sendToTarget();

				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(err).sendToTarget();
				}
			};
		}.start();
	}

	@Override
	public void onDestroyView() {
		// The flag is set before the view goes away, and the loop exits at its next check, at most
		// one tick later.
		falg_isStop = true;
		super.onDestroyView();
	}
}
