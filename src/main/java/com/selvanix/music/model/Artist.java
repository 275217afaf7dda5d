/*
 * Artist data that both Gson and fastjson can map. Each field except recNote is annotated with the
 * same snake_case key for both libraries. The class declares a fixed serialVersionUID for Java
 * serialization. getImageName builds a name from the id, and set copies a subset of another
 * artist's fields.
 */
package com.selvanix.music.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artist implements Image, Serializable {
	private static final long serialVersionUID = -2589758752317851424L;
	@SerializedName("artist_id")
	@JSONField(name="artist_id")
	private long id;
	@SerializedName("artist_name")
	@JSONField(name="artist_name")
	private String name;
	@SerializedName("artist_logo")
	@JSONField(name="artist_logo")
	private String logo;
	@SerializedName("description")
	@JSONField(name="description")
	private String description;
	@SerializedName("albums_count")
	@JSONField(name="albums_count")
	private int albumsCount;
	@SerializedName("gender")
	@JSONField(name="gender")
	private String gender;
	@SerializedName("area")
	@JSONField(name="area")
	private String area;
	@SerializedName("recommends")
	@JSONField(name="recommends")
	private int recommends;
	@SerializedName("count_likes")
	@JSONField(name="count_likes")
	private int countLikes;
	@SerializedName("english_name")
	@JSONField(name="english_name")
	private String english_name;
	@SerializedName("category")
	@JSONField(name="category")
	private int category;
	@SerializedName("songs_count")
	@JSONField(name="songs_count")
	private int songsCount;
	private String recNote;// 推荐理由

	
	
	protected int getAlbumsCount() {
		return albumsCount;
	}

	protected String getArea() {
		return area;
	}

	protected int getCategory() {
		return category;
	}

	protected int getCountLikes() {
		return countLikes;
	}

	protected String getDescription() {
		return description;
	}

	protected String getEnglish_name() {
		return english_name;
	}

	protected String getGender() {
		return gender;
	}

	/**
	 * The getter and setter repeat artist_id so that fastjson also uses that key when it goes
	 * through the accessors instead of the field.
	 */
	@JSONField(name="artist_id")
	protected long getId() {
		return id;
	}

	protected String getLogo() {
		return logo;
	}

	@JSONField(name="artist_name")
	protected String getName() {
		return name;
	}

	protected String getRecNote() {
		return recNote;
	}

	protected int getRecommends() {
		return recommends;
	}

	protected int getSongsCount() {
		return songsCount;
	}

	protected void setAlbumsCount(int albumsCount) {
		this.albumsCount = albumsCount;
	}

	protected void setArea(String area) {
		this.area = area;
	}

	protected void setCategory(int category) {
		this.category = category;
	}

	protected void setCountLikes(int countLikes) {
		this.countLikes = countLikes;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	protected void setEnglish_name(String englishName) {
		english_name = englishName;
	}

	protected void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Same key as the field and the getter, so reading and writing through accessors agree on
	 * artist_id.
	 */
	@JSONField(name="artist_id")
	protected void setId(long artistId) {
		this.id = artistId;
	}

	protected void setLogo(String logo) {
		this.logo = logo;
	}

	@JSONField(name="artist_name")
	protected void setName(String artistName) {
		this.name = artistName;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	protected void setRecommends(int recommends) {
		this.recommends = recommends;
	}

	protected void setSongsCount(int songsCount) {
		this.songsCount = songsCount;
	}

	/**
	 * Copies only id, name, logo, description, albumsCount, gender, area and recommends.
	 * countLikes, english_name, category, songsCount and recNote keep this object's values, and
	 * the method returns this.
	 */
	public Artist set(Artist a) {
		id = a.id;
		name = a.name;
		logo = a.logo;
		description = a.description;
		albumsCount = a.albumsCount;
		gender = a.gender;
		area = a.area;
		recommends = a.recommends;
		return this;
	}

	@Override
	public String getImageUrl() {
		return logo;
	}

	@Override
	public String getImageName() {
		// Example: id 7 gives "Artist_7".
		return "Artist_" + id;
	}
	
	@Override
	public String toString() {
		// Null when no name was mapped.
		return name;
	}
}
