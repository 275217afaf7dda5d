/*
 * Fills the shared song-list screen with one recommended collect. It is the only one of these
 * screens that turns paging on, so each pull-up requests the collect's next page and appends it.
 */
package com.obnelor.controller.fragment.music;

import android.widget.BaseAdapter;

import com.obnelor.controller.adapter.HeaderListMusic1_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.selvanix.sdk.entities.OnlineCollect;
import com.obnelor.controller.utils.MusicDataHelper;

import java.util.List;

/**
 * 歌单详情: the songs of one recommended collect (extra "OnlineCollect", from BirdMusicFragment1),
 * 10 a page with load-more; a tap plays the loaded songs from the tapped one.
 */
public class HeaderListMusic1_activity extends HeaderListSongs_activity {

	/** The list this screen shows, from the intent. */
	private OnlineCollect mCollect() {
		// Requires the extra to be present; it is fetched from the intent on each call.
		return (OnlineCollect) getIntent().getExtras().get("OnlineCollect");
	}

	@Override
	protected String name() {
		return mCollect().getCollectName();
	}

	@Override
	protected String text() {
		return mCollect().getDescription();
	}

	@Override
	protected String logo() {
		// Requests the collect's picture at size 400 for the header.
		return mCollect().getImageUrl(400);
	}

	@Override
	protected BaseAdapter adapter(List<DailySongs> songs) {
		return new HeaderListMusic1_Adapter(this, songs);
	}

	@Override
	protected boolean pages() {
		// Returning true enables pull-up load-more, which calls load(2, page) after raising the
		// page counter by one.
		return true;
	}

	@Override
	protected void load(int code, int page) {
		// The page number is passed straight through, so the second pull-up after a refresh asks
		// for page 3.
		MusicDataHelper.CollectSongs(code, mHandler, mCollect().getListId(), page);
	}
}
