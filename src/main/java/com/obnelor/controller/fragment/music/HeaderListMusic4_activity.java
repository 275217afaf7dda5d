package com.obnelor.controller.fragment.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.HeaderListMusic1_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.ImageOptHelper;
import com.obnelor.controller.utils.MusicDataHelper;
import com.obnelor.controller.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnelor.controller.entity.SceneList;
import com.selvanix.sdk.utils.Encryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 流派/场景 电台: the songs of one genre or scene radio (extra "SceneList_bean", from the music
 * home's genre grid and BirdMusicFragment4/5); a tap plays the radio from the tapped song.
 */
public class HeaderListMusic4_activity extends ContentActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private SceneList mScene;
	private XListView mXListView;
	private HeaderListMusic1_Adapter adapter;
	private List<DailySongs> mSongs = new ArrayList<DailySongs>();

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSongs.clear();
				mSongs.addAll((List<DailySongs>) msg.obj);
				adapter.onDateChange(mSongs);
				MusicDataHelper.onLoad(true, mXListView);
				break;
			case MusicDataHelper.error:
				MusicDataHelper.onLoad(false, mXListView);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_singerlist_1);
		mScene = (SceneList) getIntent().getExtras().get("SceneList_bean");
		((TextView) findViewById(R.id.title)).setText(mScene.getTitle());
		findViewById(R.id.mytitle_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View mHeadView = LayoutInflater.from(this).inflate(R.layout.headertop_music, null);
		((TextView) mHeadView.findViewById(R.id.headertop_music_name)).setText(mScene.getTitle());
		ImageView head = (ImageView) mHeadView.findViewById(R.id.headertop_music_head);
		head.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mScene.getLogo(), head, ImageOptHelper.NewsImage());
		mHeadView.findViewById(R.id.headertop_music_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(0);
			}
		});

		mXListView = (XListView) findViewById(R.id.activity_music_xlv);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setDivider(getResources().getDrawable(R.color.lucency));
		mXListView.setRefreshTime(DensityUtil.formatDateTime(0));
		adapter = new HeaderListMusic1_Adapter(this, mSongs);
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
		bundle.putInt("currentSelectPage", 1);
		MyApp.setMusic_bundle(bundle);
		onBackPressed();
		if (MyApp.getMainActivity() != null) {
			MyApp.getMainActivity().goSubPage(ControlFragment.class, bundle);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts the list's header rows, so the song is found by item.
		int index = mSongs.indexOf(parent.getAdapter().getItem(position));
		if (index >= 0) {
			play(index);
		}
	}

	@Override
	public void onRefresh() {
		MusicDataHelper.RadioDetail(1, mHandler, mScene.getType(), mScene.getId());
	}

	@Override
	public void onLoadMore() {
	}
}
