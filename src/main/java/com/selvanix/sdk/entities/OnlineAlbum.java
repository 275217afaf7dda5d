/*
 * Album subtype that adds a list of OnlineSong tracks and a size-aware image url; every other
 * member only calls super. Its overrides make the names, description, language, publish time, song
 * count and album id public, while category, artist id and logo, CD count, company and grade stay
 * protected. The songs list has no setter and is separate from getSongCount, so nothing in this
 * class keeps the two in agreement.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Album;
import com.selvanix.sdk.utils.ImageUtil;

import java.util.List;

/**
 * 专辑信息
 */
public class OnlineAlbum extends Album {
    /**
     * No setter or initializer, so it stays null unless it is filled reflectively.
     */
    private List<OnlineSong> songs;

    @Override
    protected String getAlbumCategory() {
        return super.getAlbumCategory();
    }

    @Override
    public long getAlbumId() {
        return super.getAlbumId();
    }

    @Override
    public String getAlbumName() {
        return super.getAlbumName();
    }

    @Override
    protected long getArtistId() {
        return super.getArtistId();
    }

    @Override
    protected String getArtistLogo() {
        return super.getArtistLogo();
    }

    @Override
    public String getArtistName() {
        return super.getArtistName();
    }

    @Override
    protected String getCdCount() {
        return super.getCdCount();
    }

    @Override
    protected String getCompany() {
        return super.getCompany();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    protected float getGrade() {
        return super.getGrade();
    }

    /**
     * Hands the inherited image url and the requested size to ImageUtil.transferImgUrl and returns
     * its result unchanged.
     */
    public String getImageUrl(int size) {
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }

    @Override
    public String getLanguage() {
        return super.getLanguage();
    }

    @Override
    public long getPublishTime() {
        return super.getPublishTime();
    }

    @Override
    public int getSongCount() {
        return super.getSongCount();
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this album.
     */
    public List<OnlineSong> getSongs() {
        return songs;
    }

    @Override
    protected void setAlbumCategory(String category) {
        super.setAlbumCategory(category);
    }

    /**
     * Takes a primitive long, unlike Song's boxed setAlbumId, so null cannot be passed.
     */
    @Override
    public void setAlbumId(long albumId) {
        super.setAlbumId(albumId);
    }

    @Override
    public void setAlbumName(String albumName) {
        super.setAlbumName(albumName);
    }

    @Override
    protected void setArtistId(long artistId) {
        super.setArtistId(artistId);
    }

    @Override
    protected void setArtistLogo(String artistLogo) {
        super.setArtistLogo(artistLogo);
    }

    @Override
    public void setArtistName(String artistName) {
        super.setArtistName(artistName);
    }

    @Override
    protected void setCdCount(String cdCount) {
        super.setCdCount(cdCount);
    }

    @Override
    protected void setCompany(String company) {
        super.setCompany(company);
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    protected void setGrade(float grade) {
        super.setGrade(grade);
    }

    @Override
    public void setLanguage(String language) {
        super.setLanguage(language);
    }

    @Override
    public void setPublishTime(long publishTime) {
        super.setPublishTime(publishTime);
    }

    @Override
    public void setSongCount(int songCount) {
        super.setSongCount(songCount);
    }
}
