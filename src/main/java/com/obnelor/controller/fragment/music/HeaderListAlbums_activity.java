/*
 * Fills the shared song-list screen with one album. The title and header come from the album in
 * the intent, and the rows use the singer adapter labelled with the album name. Paging stays off,
 * so each load fetches the album's songs in a single request.
 */
package com.obnelor.controller.fragment.music;

import android.widget.BaseAdapter;

import com.obnelor.controller.adapter.HeaderListSinger1_Adapter;
import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.HotAlbums;
import com.selvanix.sdk.utils.ImageUtil;
import com.obnelor.controller.utils.MusicDataHelper;

import java.util.List;

/**
 * 专辑详情: the songs of one album of a singer (extra "HotAlbums", from HeaderListSinger1_activity);
 * a tap plays the album from the tapped song.
 */
public class HeaderListAlbums_activity extends HeaderListSongs_activity {

	/** The list this screen shows, from the intent. */
	private HotAlbums mAlbum() {
		// Requires the extra to be present; it is looked up again on every call rather than kept.
		return (HotAlbums) getIntent().getExtras().get("HotAlbums");
	}

	@Override
	protected String name() {
		return mAlbum().getAlbum_name();
	}

	@Override
	protected String text() {
		return mAlbum().getArtist_name();
	}

	@Override
	protected String logo() {
		return ImageUtil.transferImgUrl(mAlbum().getAlbum_logo(), 400);
	}

	@Override
	protected BaseAdapter adapter(List<DailySongs> songs) {
		// The album name passed here is the label the singer adapter is given for every row.
		return new HeaderListSinger1_Adapter(this, songs, mAlbum().getAlbum_name());
	}

	@Override
	protected void load(int code, int page) {
		// The page argument is not used, so every refresh reloads the whole album, and code 1
		// replaces the list.
		MusicDataHelper.AlumsDetail(code, mHandler, mAlbum().getAlbum_id());
	}
}
