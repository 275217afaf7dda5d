/*
 * Wraps the Ximalaya open SDK's CommonRequest queries for albums, categories, tags and tracks.
 * Each result goes to the caller's Handler as a Message whose what is the caller's code and whose
 * obj is the result or the error text. The file also converts SDK tracks and music-sheet entries
 * into the app's MusicInfo and DailySongs beans for playback lists.
 */
package com.obnelor.controller.utils;

import android.os.Handler;

import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicSheet;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiMaLaYaHelper {


	/**
	 * Same as the four-argument form, with no tag filter.
	 */
	public static void getAlbums(final int refesh, String mCategoryId, final Handler mHander) {
		getAlbums(refesh, mCategoryId, null, mHander);
	}

	public static void getAlbums(final int refesh, String mCategoryId, String tagName, final Handler mHander) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", mCategoryId);    // 一级分类获取对应专辑
		// Without a tag, only the category id filters the albums.
		if (tagName != null) {
			map.put("tag_name", tagName);
		}
		CommonRequest.getAlbums(map, new IDataCallBack<AlbumList>() {
			@Override
			public void onSuccess(AlbumList albumList) {
				mHander.obtainMessage(refesh, albumList).sendToTarget();
				BLog.e("susu", "getCategories:onSuccess" + albumList.toString());
			}

			@Override
			public void onError(int i, String s) {
				// This method has no error code parameter, so failures post what 0 with the
				// message text; callers must keep 0 distinct from refesh.
				mHander.obtainMessage(0, s).sendToTarget();
			}
		});
	}



	public static void getCategories(final int refesh, final int error, final Handler mHander) {
		Map<String, String> map = new HashMap<String, String>();
		// Sends the query with no parameters set.
		CommonRequest.getCategories(map, new IDataCallBack<CategoryList>() {

			@Override
			public void onSuccess(CategoryList object) {
				mHander.obtainMessage(refesh, object).sendToTarget();
				BLog.e("susu", "getCategories:onSuccess" + object.toString());
			}

			@Override
			public void onError(int code, String message) {
				mHander.obtainMessage(error, message).sendToTarget();
			}
		});
	}


	public static void getTags(final int refesh, final int error, final String mCategoryId, final Handler mHander) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category_id", mCategoryId);
		// The type is fixed at "0" for every tag query.
		map.put("type", "0");
		CommonRequest.getTags(map, new IDataCallBack<TagList>() {
			@Override
			public void onSuccess(TagList tagList) {
				mHander.obtainMessage(refesh, tagList).sendToTarget();
				BLog.e("this", "getTags:onSuccess" + tagList.getTagList().toString());
			}

			@Override
			public void onError(int code, String message) {
				mHander.obtainMessage(error, message).sendToTarget();
				BLog.e("this", "getTags:onError");
			}
		});
	}


	public static void getTracks(final int refesh, final int error, String mAlbumId, String mPage, final Handler mHander) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("album_id", mAlbumId);
		map.put("sort", "asc");
		// The page arrives as a string and is passed on unchanged; tracks are requested in
		// ascending order.
		map.put("page", mPage);
		CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {

			@Override
			public void onSuccess(TrackList object) {
				mHander.obtainMessage(refesh, object).sendToTarget();
				object.getTracks();
				BLog.e("this", "getTracks:onSuccess");
			}

			@Override
			public void onError(int code, String message) {
				mHander.obtainMessage(error, message).sendToTarget();
				BLog.e("this", "getTracks:onError");
			}
		});
	}


	/**
	 * Builds a new list in the same order as the input; an empty input gives an empty list.
	 */
	public static   ArrayList<MusicInfo>  getMyPlaylist(List<Track> Tracks) {
		BLog.e("susu", Tracks.toString());
		   ArrayList<MusicInfo> beans=new ArrayList<>();

		for (int i=0;i<Tracks.size();i++){
			Track track=Tracks.get(i);
			MusicInfo bean=getPlaybean(track);
			beans.add(bean);
		}

		return beans;
	}


	public static   MusicInfo  getPlaybean(Track track) {
		MusicInfo bean=new MusicInfo();
		bean.setPlayUrl(track.getDownloadUrl());
		bean.setName(track.getTrackTitle());
		bean.setImg(track.getCoverUrlLarge());
		// The long id is narrowed to int, which keeps only its low 32 bits for ids above
		// Integer.MAX_VALUE.
		bean.setId((int)track.getDataId());
		bean.setAlbume(track.getAlbum().getAlbumTitle());
		// Source code 2 marks beans built from these tracks.
		bean.setMusicFrom(2);
		return bean;
	}

	/**
	 * Converts each entry through getPlaybean2 in order; one failing entry stops the whole
	 * conversion.
	 */
	public static   List<DailySongs> getMyPlaylist2(List<MusicSheet.ListBean> listBeen) {
		 List<DailySongs> beans=new ArrayList<>();

		for (int i=0;i<listBeen.size();i++){
			MusicSheet.ListBean track=listBeen.get(i);
			DailySongs bean=getPlaybean2(track);
			beans.add(bean);
		}

		return beans;
	}

	public static   DailySongs getPlaybean2(MusicSheet.ListBean track) {
		DailySongs bean=new DailySongs();
		bean.setArtist_logo(track.getAlbum_logo());
		bean.setArtist_name(track.getArtist());
		// Integer.valueOf throws NumberFormatException when artist_id or song_id is null or not a
		// decimal integer.
		bean.setArtist_id(Integer.valueOf(track.getArtist_id()));
		bean.setSong_name(track.getTitle());
		bean.setSong_id(Integer.valueOf(track.getSong_id()));
		bean.setDownloadUrl(track.getListen_file());
		bean.setTrackTitle(track.getTitle());
		// The cover field takes the entry's H5 URL, and both the download URL and the 32 play URL
		// take the listen file.
		bean.setCoverUrlLarge(track.getH5_url());
		bean.setPlayUrl32(track.getListen_file());
		bean.setThis_id(0);
		return bean;
	}
}
