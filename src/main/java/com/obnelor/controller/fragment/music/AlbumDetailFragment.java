/*
 * Shows the track list of one album, ranking or song sheet, picked by the type of the Serializable
 * stored under "albume" in the arguments. init copies the title, logo and text from that object,
 * and for a sheet it also builds the tracks at once. initView reads those fields, sets up an
 * XListView with a header card and, for an album or a ranking, starts a refresh. onRefresh asks
 * MusicDataHelper to load the tracks, and mHandler rebuilds lists on the main thread. Tapping a
 * row or the play button hands lists to the player page through MyApp and leaves this screen.
 */
package com.obnelor.controller.fragment.music;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.AlbumeDetailAdapter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicSheetBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvanix.sdk.entities.RankListItem;
import com.selvanix.sdk.utils.Encryptor;
import com.selvanix.sdk.utils.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView mXListView;
	private AlbumeDetailAdapter adapter;
	private HotAlbums bean;
	private RankListItem rankBean;
	private MusicSheetBean sheetBean;
	private View titleBackground;
	private TextView titleView, head_name, artist_name;
	private ImageView head_logo, head_logo_background;
	private Button head_play;

	/**
	 * Backs the adapter and every playlist bundle. For a sheet it is filled in init; for an album
	 * or ranking mHandler clears and refills it in place.
	 */
	private ArrayList<MusicInfo> lists = new ArrayList<MusicInfo>();
	private String albumName, albumText, albumLogo;

	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_albume_detail;
	}

	@Override
	protected void init() {
		// An argument of none of the three types leaves every source field null. The screen then
		// shows an empty list with no title, and onRefresh only stops the spinner.
		Serializable mBean = getArguments().getSerializable("albume");
		if (mBean instanceof HotAlbums) {
			bean = (HotAlbums) mBean;
			albumName = bean.getAlbum_name();
			albumLogo = ImageUtil.transferImgUrl(bean.getAlbum_logo(), 800);
			albumText = bean.getArtist_name();
		} else if (mBean instanceof RankListItem) {
			rankBean = (RankListItem) mBean;
			albumName = rankBean.getTitle();
			albumLogo = rankBean.getLogo();
		} else if (mBean instanceof MusicSheetBean) {
			sheetBean = (MusicSheetBean) mBean;
			albumName = sheetBean.getSheet().getTitle();
			albumLogo = sheetBean.getSheet().getImg();
			albumText = sheetBean.getSheet().getDescription();

			for (MusicSheetBean.ListBean temp : sheetBean.getList()) {
				MusicInfo info = new MusicInfo();
				// song_id must hold a decimal number, because Long.parseLong throws otherwise.
				// Sheet tracks keep listen_file as given, while fetched tracks are decrypted in
				// mHandler.
				info.setId(Long.parseLong(temp.getSong_id()));
				info.setName(temp.getTitle());
				info.setPlayUrl(temp.getListen_file());
				info.setAlbume(temp.getAlbum());
				info.setImg(temp.getArtist_logo());
				info.setSinger(temp.getArtist());
				info.setMusicFrom(1);
				lists.add(info);
			}
		}
	}

	@Override
	protected void initView() {
		titleBackground = (View) mView.findViewById(R.id.albume_detail_title_bar);
		titleView = (TextView) mView.findViewById(R.id.albume_detail_title);
		mView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.onBackPressed();
			}
		});
		mXListView = (XListView) mView.findViewById(R.id.albume_list);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setSelector(new ColorDrawable(0));// 去掉默认选中颜色（Item点击后按键）
		// A sheet already carries its tracks, so only album and ranking screens trigger the first
		// load.
		if (sheetBean == null) {
			mXListView.setAutoRefreshing();
		}
		adapter = new AlbumeDetailAdapter(mActivity, lists, albumName);
		mXListView.setAdapter(adapter);
		String text = DensityUtil.formatDateTime(0);
		mXListView.setRefreshTime(text);

		View mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.headertop_music, null);
		head_logo_background = (ImageView) mHeadView.findViewById(R.id.headertop_music_background);
		head_logo = (ImageView) mHeadView.findViewById(R.id.headertop_music_head);
		head_name = (TextView) mHeadView.findViewById(R.id.headertop_music_name);
		artist_name = (TextView) mHeadView.findViewById(R.id.headertop_music_text);
		head_play = (Button) mHeadView.findViewById(R.id.headertop_music_play);
		mXListView.addHeaderView(mHeadView);
		mXListView.setOnScrollListener(this);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		// Starts playback from the first track. An empty list is still sent, as an empty playlist.
		head_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("playlist", lists);
				bundle.putInt("index", 0);
				bundle.putInt("currentSelectPage", 1);
				MyApp.setMusic_bundle(bundle);
				// This screen is popped first. The player page is then opened through the main
				// activity when one is registered, and the bundle is also left in MyApp.
				mActivity.onBackPressed();
				if (MyApp.getMainActivity() != null) {
					MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
				}
			}
		});

		setHeaderData();
	}

	private void setHeaderData() {
		head_name.setText(albumName);
		titleView.setText(albumName);
		// Without text, the artist line is hidden, the logo goes into the head image and a blurred
		// copy fills the background. With text, the text is shown and the plain logo fills the
		// background.
		if (TextUtils.isEmpty(albumText)) {
			artist_name.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(albumLogo, head_logo, ImageOptHelper.NewsImage());
			// Requests a 100x50 decode, smaller than the displayed logo, which is then blurred.
			ImageLoader.getInstance().loadImage(albumLogo, new ImageSize(100, 50), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The callback can arrive after the fragment has left its activity;
					// getActivity() is then null and no blur is made.
					if (loadedImage != null && getActivity() != null) {
						Bitmap blurBitmap = DensityUtil.blurBitmap(getActivity(),
								loadedImage);
						head_logo_background.setImageBitmap(blurBitmap);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			head_logo.setVisibility(View.VISIBLE);
		} else {
			artist_name.setText(albumText);
			ImageLoader.getInstance().displayImage(albumLogo, head_logo_background, ImageOptHelper.NewsImage());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While position 1 is the top visible row, how far it has scrolled off sets the fade. A
		// child top of -270 gives distance 270, alpha 0.5 and background alpha 127. Past 540 no
		// update is made, so the last value stays until a later row is on top.
		if (firstVisibleItem == 1) {
			View child = view.getChildAt(0);
			if (child != null) {
				int distance = -child.getTop();
				int alphaDis = 540;
				if (distance >= 0 && distance <= alphaDis) {
					float alpha = (float) distance / alphaDis;
					titleBackground.getBackground()
							.setAlpha((int) (255 * alpha));
					titleView.setAlpha(alpha);
				}
			}
		} else if (firstVisibleItem > 1) {
			titleBackground.getBackground().setAlpha(255);
			titleView.setAlpha(1f);
		} else {
			titleBackground.getBackground().setAlpha(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows, so the row is mapped back through the adapter item and
		// indexOf. Header rows, and anything not in lists, give -1 and are ignored.
		Object musicInfo = parent.getAdapter().getItem(position);
		int index = lists.indexOf(musicInfo);
		if (index < 0) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("playlist", lists);
		bundle.putInt("index", index);
		bundle.putInt("currentSelectPage", 1);
		MyApp.setMusic_bundle(bundle);
		mActivity.onBackPressed();
		if (MyApp.getMainActivity() != null) {
			MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
		}
	}

	@Override
	public void onRefresh() {
		// Album and ranking screens pass 0 and 1, which mHandler handles alike. A sheet has
		// nothing to fetch, so the spinner is just stopped.
		if (bean != null) {
			MusicDataHelper.AlumsDetail(0, mHandler, bean.getAlbum_id());
		} else if (rankBean != null) {
			MusicDataHelper.RankDetail(1, mHandler, rankBean.getType());
		} else {
			mXListView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
	}

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
				// The whole list is replaced, not appended, so repeated pulls never duplicate
				// tracks; only fetched tracks get a lyric URL.
				lists.clear();
				List<DailySongs> list = (List<DailySongs>) msg.obj;
				for (DailySongs temp : list) {
					MusicInfo info = new MusicInfo();
					info.setId(temp.getSong_id());
					info.setName(temp.getSong_name());
					info.setPlayUrl(Encryptor.decryptUrl(temp.getListen_file()));
					info.setAlbume(temp.getAlbum_name());
					info.setImg(temp.getArtist_logo());
					info.setSinger(temp.getArtist_name());
					info.setLrcUrl(temp.getLyric());
					info.setMusicFrom(1);
					lists.add(info);
				}
				adapter.notifyDataSetChanged();
				mXListView.stopRefresh();
				break;
			// On failure the current list stays as it is and only the spinner stops.
			case MusicDataHelper.error:
				mXListView.stopRefresh();
				break;
			}
		};
	};
}
