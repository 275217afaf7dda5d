/*
 * Builds each song-list screen from the subclass hooks. onCreate takes the title, header text,
 * picture and row adapter, then starts the list's auto refresh; onRefresh resets the page to 1 and
 * calls load(1, 1). Loaded songs arrive in mHandler, which replaces or extends mSongs and ends the
 * list's loading state. Playing turns the loaded songs into a playlist bundle, stores it in MyApp,
 * closes this screen and opens ControlFragment on its music page.
 */
package com.obnelor.controller.fragment.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvanix.sdk.utils.Encryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * What the song-list screens (HeaderListMusic1/2/4_activity, HeaderListAlbums_activity) share: a
 * header with the list's picture, name and text and a play-all button above the songs; a tap plays
 * the loaded songs from the tapped one. Each screen names its list and loads it through
 * MusicDataHelper with code 1 for the first page (replaces) or 2 for the next (appends).
 */
public abstract class HeaderListSongs_activity extends ContentActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	protected XListView mXListView;
	private BaseAdapter adapter;
	protected List<DailySongs> mSongs = new ArrayList<DailySongs>();
	/**
	 * Page counter shared by refresh and load-more: refresh resets it to 1 and load-more raises it
	 * first, so after a refresh the first pull-up asks for page 2.
	 */
	int page = 1;

	protected Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 has no break, so it clears the list and then runs case 2's append: the first
			// page replaces the list, and later pages extend it.
			case 1:
				mSongs.clear();
			case 2:
				// msg.obj must be a List of DailySongs. The cast is unchecked, so a list of
				// another element type fails only later, when rows are read.
				mSongs.addAll((List<DailySongs>) msg.obj);
				adapter.notifyDataSetChanged();
				MusicDataHelper.onLoad(true, mXListView);
				break;
			case MusicDataHelper.error:
				MusicDataHelper.onLoad(false, mXListView);
				break;
			}
		}
	};

	/** The list's name, shown as the title and in the header. */
	protected abstract String name();

	/** The header's line under the name. */
	protected abstract String text();

	/** The header's picture. */
	protected abstract String logo();

	/** The adapter of the song rows, over songs. */
	protected abstract BaseAdapter adapter(List<DailySongs> songs);

	/** Loads page (code 1 for the first page, 2 for the next) into mHandler. */
	protected abstract void load(int code, int page);

	/** Whether the list pages with load-more. */
	protected boolean pages() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_singerlist_1);
		((TextView) findViewById(R.id.title)).setText(name());
		findViewById(R.id.mytitle_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View mHeadView = LayoutInflater.from(this).inflate(R.layout.headertop_music, null);
		((TextView) mHeadView.findViewById(R.id.headertop_music_name)).setText(name());
		((TextView) mHeadView.findViewById(R.id.headertop_music_text)).setText(text());
		ImageView head = (ImageView) mHeadView.findViewById(R.id.headertop_music_head);
		head.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(logo(), head, ImageOptHelper.NewsImage());
		mHeadView.findViewById(R.id.headertop_music_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(0);
			}
		});

		mXListView = (XListView) findViewById(R.id.activity_music_xlv);
		// Load-more is offered only where pages() is overridden to return true; refresh is always
		// on.
		mXListView.setPullLoadEnable(pages());
		mXListView.setPullRefreshEnable(true);
		mXListView.setDivider(getResources().getDrawable(R.color.lucency));
		mXListView.setRefreshTime(DensityUtil.formatDateTime(0));
		// The subclass adapter is given mSongs, the same list the handler clears and fills before
		// calling notifyDataSetChanged.
		adapter = adapter(mSongs);
		// The header is added before setAdapter, because older ListView versions accept header
		// views only in that order.
		mXListView.addHeaderView(mHeadView);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		mXListView.setAutoRefreshing();
	}

	/** Hands the loaded songs to the player page, starting at index. */
	private void play(int index) {
		if (mSongs.size() == 0) {
			return;
		}
		ArrayList<MusicInfo> playList = new ArrayList<MusicInfo>();
		// Every loaded song becomes a MusicInfo: its listen file is passed through
		// Encryptor.decryptUrl to get the play address, and the music source is set to 1. The
		// whole loaded list is sent, not just the tapped song.
		for (DailySongs song : mSongs) {
			MusicInfo info = new MusicInfo();
			info.setId(song.getSong_id());
			info.setName(song.getSong_name());
			info.setPlayUrl(Encryptor.decryptUrl(song.getListen_file()));
			info.setAlbume(song.getAlbum_name());
			info.setImg(song.getArtist_logo());
			info.setSinger(song.getArtist_name());
			info.setLrcUrl(song.getLyric());
			info.setMusicFrom(1);
			playList.add(info);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("playlist", playList);
		bundle.putInt("index", index);
		// Page 1 makes ControlFragment open on its music page; playlist and index are the keys
		// that ControlFragment describes for its arguments.
		bundle.putInt("currentSelectPage", 1);
		// Stored app-wide as well, so a ControlFragment opened without arguments still finds this
		// playlist.
		MyApp.setMusic_bundle(bundle);
		// This screen closes first, and then the main activity opens the control page. With no
		// main activity registered, only the stored bundle remains.
		onBackPressed();
		if (MyApp.getMainActivity() != null) {
			MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts the list's header rows, so the song is found by item.
		int index = mSongs.indexOf(parent.getAdapter().getItem(position));
		// A header row yields no song, so indexOf returns -1 and the tap is ignored.
		if (index >= 0) {
			play(index);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1 with code 1, so the list is replaced, not extended.
		page = 1;
		load(1, page);
	}

	@Override
	public void onLoadMore() {
		// Raised before loading, so consecutive pull-ups ask for pages 2, 3 and so on.
		page++;
		load(2, page);
	}
}
