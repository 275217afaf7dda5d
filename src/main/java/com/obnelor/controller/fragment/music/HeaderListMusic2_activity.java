/*
 * Fills the shared song-list screen with one ranking. The title and logo come from the ranking,
 * its update date becomes the header line, and the rows use the ranking adapter.
 */
package com.obnelor.controller.fragment.music;

import android.widget.BaseAdapter;

import com.obnelor.controller.adapter.HeaderListMusic2_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.selvanix.sdk.entities.RankListItem;
import com.obnelor.controller.utils.MusicDataHelper;

import java.util.List;

/**
 * 排行榜详情: the songs of one ranking (extra "RankListItem", from BirdMusicFragment2), with their
 * rank moves; a tap plays the ranking from the tapped song.
 */
public class HeaderListMusic2_activity extends HeaderListSongs_activity {

	/** The list this screen shows, from the intent. */
	private RankListItem mRank() {
		// Requires the extra to be present; it is fetched from the intent on each call.
		return (RankListItem) getIntent().getExtras().get("RankListItem");
	}

	@Override
	protected String name() {
		return mRank().getTitle();
	}

	@Override
	protected String text() {
		// The update date is shown as given, with no formatting.
		return mRank().getUpdateDate();
	}

	@Override
	protected String logo() {
		return mRank().getLogo();
	}

	@Override
	protected BaseAdapter adapter(List<DailySongs> songs) {
		return new HeaderListMusic2_Adapter(this, songs);
	}

	@Override
	protected void load(int code, int page) {
		// Loads by the ranking's type alone; page is unused because paging stays off.
		MusicDataHelper.RankDetail(code, mHandler, mRank().getType());
	}
}
