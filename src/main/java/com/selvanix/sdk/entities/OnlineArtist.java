/*
 * Artist subtype whose overrides only call super, keeping its accessors public and adding a
 * size-aware image url. Its fastjson annotations on getId/setId and getName/setName bind the
 * artist_id and artist_name keys to the id and name, so JSON using those keys fills and emits
 * them. ArtistBook pages hold lists of this type.
 */
package com.selvanix.sdk.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.selvanix.music.model.Artist;
import com.selvanix.sdk.utils.ImageUtil;

public class OnlineArtist extends Artist {

    /**
     * Key strings for song and album counts, in the same snake_case style as the JSON names used
     * elsewhere.
     */
    public static final String SONG_COUNT = "song_count";
    public static final String ALBUM_COUNT = "album_count";

    @Override
    public int getAlbumsCount() {
        return super.getAlbumsCount();
    }

    @Override
    public String getArea() {
        return super.getArea();
    }

    @Override
    public int getCategory() {
        return super.getCategory();
    }

    @Override
    public int getCountLikes() {
        return super.getCountLikes();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String getEnglish_name() {
        return super.getEnglish_name();
    }

    @Override
    public String getGender() {
        return super.getGender();
    }

    /**
     * Annotated on both the getter and the setter, so fastjson uses artist_id both when writing
     * and when reading the id.
     */
    @JSONField(name = "artist_id")
    @Override
    public long getId() {
        return super.getId();
    }

    /**
     * The image key and url come straight from Artist; this class only adds the sized variant
     * below.
     */
    @Override
    public String getImageName() {
        return super.getImageName();
    }

    @Override
    public String getImageUrl() {
        return super.getImageUrl();
    }

    /**
     * Passes the inherited image url and the requested size to ImageUtil.transferImgUrl and
     * returns its result as is.
     */
    public String getImageUrl(int size) {
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }

    @Override
    public String getLogo() {
        return super.getLogo();
    }

    /**
     * Same pairing as the id: artist_name names this property both when serializing and when
     * parsing with fastjson.
     */
    @JSONField(name = "artist_name")
    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getRecNote() {
        return super.getRecNote();
    }

    @Override
    public int getRecommends() {
        return super.getRecommends();
    }

    @Override
    public int getSongsCount() {
        return super.getSongsCount();
    }

    @Override
    public void setAlbumsCount(int albumsCount) {
        super.setAlbumsCount(albumsCount);
    }

    @Override
    public void setArea(String area) {
        super.setArea(area);
    }

    @Override
    public void setCategory(int category) {
        super.setCategory(category);
    }

    @Override
    public void setCountLikes(int countLikes) {
        super.setCountLikes(countLikes);
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    public void setEnglish_name(String englishName) {
        super.setEnglish_name(englishName);
    }

    @Override
    public void setGender(String gender) {
        super.setGender(gender);
    }

    @JSONField(name = "artist_id")
    @Override
    public void setId(long id) {
        super.setId(id);
    }

    @Override
    public void setLogo(String logo) {
        super.setLogo(logo);
    }

    @JSONField(name = "artist_name")
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Override
    public void setRecNote(String recNote) {
        super.setRecNote(recNote);
    }

    @Override
    public void setRecommends(int recommends) {
        super.setRecommends(recommends);
    }

    @Override
    public void setSongsCount(int songsCount) {
        super.setSongsCount(songsCount);
    }

    /**
     * Delegates to Artist, so the text matches the base class.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
