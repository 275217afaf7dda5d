/*
 * A song-list record filled from JSON and also Serializable. Alongside the list data it carries a
 * client-side tempId and a state code drawn from the STATE_* constants, starting at STATE_CACHE.
 * getAuthorAvatar hides the avatar when the avatar_default flag is true, and getIsVip turns an int
 * flag into a boolean. set copies another list's data but leaves state, recNote, isVip and both
 * default flags unchanged.
 */
package com.selvanix.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 歌单
 */
public class Collect implements Image, Serializable {
	private static final long serialVersionUID = 809774821167858330L;
	/**
	 * Not final, so any code can reassign this limit at runtime.
	 */
	public static int COLLECT_NAME_LENGTH_LIMIT = 60;
	/**
	 * The codes skip 4, and setState accepts any int, not only these values.
	 */
	public static final int STATE_CACHE = 1;
	public static final int STATE_CREATED = 2;
	public static final int STATE_MODIFIED = 3;
	public static final int STATE_REMOVED = 5;
	public static final int STATE_SYNCED = 6;
	public static final int STATE_SYNCING = 7;
	public static final int STATE_NEED_DETAIL = 8;
	private long listId;
	/**
	 * 每个歌单的临时Id
	 */
	private long tempId;
	private String collectName;
	private long userId;
	private String userName;
	/**
	 * Filled from avatar_default; when true, getAuthorAvatar returns null.
	 */
	@SerializedName("avatar_default")
	private boolean isAvatarDefault;
	private String authorAvatar;
	private String collectLogo;
	private boolean logoDefault = false;
	private String description;
	private int songCount;
	private String recNote;
	/**
	 * 该歌单播放总次数
	 */
	private int playCount;
	private int views;
	private int downloads;
	private int favorites;
	private int comments;
	private int recommends;
	private int isVip;

	/**
	 * Int-typed, unlike the long ids. It is exposed as getCreateTime and setCreateTime.
	 */
	private int gmtCreate;
	/**
	 * 该播放列表在客户端的缓存状态
	 */
	private int state = STATE_CACHE;

	protected String getAuthorAvatar() {
		// Assigns as well as reads. When isAvatarDefault is true, the field itself is set to null,
		// so the URL is gone from this object, including for any later set() that copies from it.
		authorAvatar = isAvatarDefault? null : authorAvatar;
		return authorAvatar;
	}

	protected String getCollectLogo() {
		return collectLogo;
	}

	protected String getCollectName() {
		return collectName;
	}

	protected int getComments() {
		return comments;
	}

	protected int getCreateTime() {
		return gmtCreate;
	}

	protected String getDescription() {
		return description;
	}

	protected int getDownloads() {
		return downloads;
	}

	protected int getFavorites() {
		return favorites;
	}

	protected boolean getIsVip() {
		// Only exactly 1 counts as VIP; 0, 2 or any other value gives false.
		return isVip == 1;
	}

	protected long getListId() {
		return listId;
	}

	protected int getPlayCount() {
		return playCount;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected int getRecommends() {
		return recommends;
	}

	protected int getSongCount() {
		return songCount;
	}

	protected int getState() {
		return state;
	}

	protected long getTempId() {
		return tempId;
	}

	protected long getUserId() {
		return userId;
	}

	protected String getUserName() {
		return userName;
	}

	protected int getViews() {
		return views;
	}

	protected boolean isLogoDefault() {
		return logoDefault;
	}

	protected void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	protected void setCollectLogo(String collectLogo) {
		this.collectLogo = collectLogo;
	}

	protected void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	protected void setComments(int comments) {
		this.comments = comments;
	}

	protected void setCreateTime(int createTime) {
		this.gmtCreate = createTime;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	protected void setDownloads(int downloads) {
		this.downloads = downloads;
	}

	protected void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	protected void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	protected void setListId(long id) {
		this.listId = id;
	}

	protected void setLogoDefault(boolean logoDefault) {
		this.logoDefault = logoDefault;
	}

	protected void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	protected void setRecommends(int recommends) {
		this.recommends = recommends;
	}

	protected void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected void setTempId(long tempId) {
		this.tempId = tempId;
	}

	protected void setUserId(long userId) {
		this.userId = userId;
	}

	protected void setUserName(String userName) {
		this.userName = userName;
	}

	protected void setViews(int views) {
		this.views = views;
	}

	@Override
	public String getImageUrl() {
		return collectLogo;
	}

	@Override
	public String getImageName() {
		// Uses listId, not tempId, so every list whose listId was never set gets "Collect_0".
		return "Collect_" + listId;
	}

	@Override
	public String toString() {
		return collectName;
	}

	/**
	 * Copies sixteen fields, including tempId. state, recNote, isVip, isAvatarDefault and
	 * logoDefault keep this object's values, and the method returns this.
	 */
	public Collect set(Collect c) {
		listId = c.listId;
		tempId = c.tempId;
		collectName = c.collectName;
		userId = c.userId;
		userName = c.userName;
		authorAvatar = c.authorAvatar;
		collectLogo = c.collectLogo;
		description = c.description;
		songCount = c.songCount;
		playCount = c.playCount;
		views = c.views;
		downloads = c.downloads;
		favorites = c.favorites;
		comments = c.comments;
		recommends = c.recommends;
		gmtCreate = c.gmtCreate;
		return this;
	}
}
