/*
 * Fills the shared song-list screen with one genre or scene radio and reuses the collect adapter
 * for its rows. The header has no text line.
 */
package com.obnelor.controller.fragment.music;

import android.widget.BaseAdapter;

import com.obnelor.controller.adapter.HeaderListMusic1_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.utils.MusicDataHelper;

import java.util.List;

/**
 * 流派/场景 电台: the songs of one genre or scene radio (extra "SceneList_bean", from the music
 * home's genre grid and BirdMusicFragment4/5); a tap plays the radio from the tapped song.
 */
public class HeaderListMusic4_activity extends HeaderListSongs_activity {

	/** The list this screen shows, from the intent. */
	private SceneList mScene() {
		// Requires the extra to be present; it is fetched from the intent on each call.
		return (SceneList) getIntent().getExtras().get("SceneList_bean");
	}

	@Override
	protected String name() {
		return mScene().getTitle();
	}

	@Override
	protected String text() {
		// Null leaves the header's second line empty, since a TextView given null text shows
		// nothing.
		return null;
	}

	@Override
	protected String logo() {
		return mScene().getLogo();
	}

	@Override
	protected BaseAdapter adapter(List<DailySongs> songs) {
		return new HeaderListMusic1_Adapter(this, songs);
	}

	@Override
	protected void load(int code, int page) {
		// The radio's type and its id together select the songs; page is unused because paging is
		// off.
		MusicDataHelper.RadioDetail(code, mHandler, mScene().getType(), mScene().getId());
	}
}
