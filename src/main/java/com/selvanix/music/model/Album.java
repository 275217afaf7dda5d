/*
 * Holds album data filled by Gson, where two fields take the explicit keys gmt_publish and
 * album_category. Identity rests on albumId alone: equals, hashCode and getImageName use only it.
 * getSourceType marks an album OFF_SELF when isCheck is 3, and set copies another album's fields
 * into this one and returns this for chaining.
 */
package com.selvanix.music.model;

import com.google.gson.annotations.SerializedName;

public class Album implements SourceClassify,Image {

	private long albumId;// 专辑id
	private String albumName;// 专辑名
	private long artistId;// 艺人id
	private String artistName;// 艺人名
	private String artistLogo;// 艺人头像
	private String description;// 介绍
	private String cdCount;
	private String language;// 语言
	private String logo;// 图片地址
	private float grade;// 评分
	private int songCount;//单曲数
	@SerializedName("gmt_publish")
	private long publishTime;// 发表时间（long型）
	private int playCount;// 播放次数
	private int comments;// 评论数int
	private String company;//出版公司


	private String recNote;// 推荐理由
	
	@SerializedName("album_category")
	private String albumCategory;// 专辑流派
	private int isExclusive;//是否独家
	private int isCheck;
	
	
	
	
	protected String getAlbumCategory() {
		return albumCategory;
	}

	protected long getAlbumId() {
		return albumId;
	}

	protected String getAlbumName() {
		return albumName;
	}

	protected long getArtistId() {
		return artistId;
	}

	protected String getArtistLogo() {
		return artistLogo;
	}

	protected String getArtistName() {
		return artistName;
	}


	protected String getCdCount() {
		return cdCount;
	}

	protected int getComments() {
		return comments;
	}

	protected String getCompany() {
		return company;
	}

	protected String getDescription() {
		return description;
	}

	protected float getGrade() {
		return grade;
	}

	protected int getIsCheck() {
		return isCheck;
	}

	protected int getIsExclusive() {
		return isExclusive;
	}

	protected String getLanguage() {
		return language;
	}

	protected String getLogo() {
		return logo;
	}

	protected int getPlayCount() {
		return playCount;
	}

	protected long getPublishTime() {
		return publishTime;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected int getSongCount() {
		return songCount;
	}

	protected void setAlbumCategory(String albumCategory) {
		this.albumCategory = albumCategory;
	}

	protected void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	protected void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	protected void setArtistId(long artistId) {
		this.artistId = artistId;
	}

	protected void setArtistLogo(String artistLogo) {
		this.artistLogo = artistLogo;
	}

	protected void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	
	protected void setCdCount(String cdCount) {
		this.cdCount = cdCount;
	}
	protected void setComments(int comments) {
		this.comments = comments;
	}

	protected void setCompany(String company) {
		this.company = company;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	protected void setGrade(float grade) {
		this.grade = grade;
	}

	protected void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	protected void setIsExclusive(int isExclusive) {
		this.isExclusive = isExclusive;
	}

	protected void setLanguage(String language) {
		this.language = language;
	}

	protected void setLogo(String logo) {
		this.logo = logo;
	}

	protected void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	protected void setPublishTime(long gmtPublish) {
		this.publishTime = gmtPublish;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	protected void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	@Override
	public String getImageUrl() {
		return logo;
	}
	
	@Override
	public String getImageName() {
		// Example: albumId 42 gives "Album_42". Every album whose id was never set shares
		// "Album_0".
		return "Album_" + albumId;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean b = true;
		// Equal when both are the same reference, or when the other object has exactly this class
		// (subclasses never match) and the same albumId. All other fields are ignored.
		if(this != obj && (obj == null || getClass() != obj.getClass() || ((Album) obj).getAlbumId() != albumId)){
			b = false;
		}
		return b;
	}

	@Override
	public int hashCode() {
		// Hashes only albumId, which keeps it consistent with equals. For albumId 42, Long's hash
		// (value XOR value>>>32) gives 42.
		return new Long(albumId).hashCode();
	}

	@Override
	public SourceType getSourceType() {
		SourceType st = SourceType.ORDINARY;
		// Only 3 maps to OFF_SELF. Every other isCheck value, including the default 0, stays
		// ORDINARY.
		if(isCheck == 3){
			st = SourceType.OFF_SELF;
		}
		return st;
	}

	@Override
	public String toString() {
		// Returns null when albumName was never filled.
		return albumName;
	}
	
	/**
	 * Copies field by field; recNote and cdCount are not copied and keep this object's values.
	 * Passing null throws NullPointerException.
	 */
	public Album set(Album a) {
		this.albumId = a.albumId;
		this.albumName = a.albumName;
		this.artistId = a.artistId;
		this.artistName = a.artistName;
		this.artistLogo = a.artistLogo;
		this.description = a.description;
		this.language = a.language;
		this.logo = a.logo;
		this.grade = a.grade;
		this.songCount = a.songCount;
		this.publishTime = a.publishTime;
		this.playCount = a.playCount;
		this.comments = a.comments;
		this.albumCategory = a.albumCategory;
		this.isExclusive = a.isExclusive;
		this.isCheck = a.isCheck;
		this.company = a.company;
		return this;
	}
}
