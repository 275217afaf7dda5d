/*
 * Abstract Song subtype that adds no state or logic: its overrides set which Song accessors the
 * SDK's song types expose. Getters for names, singers, lyric, lyric type, CD serial, track,
 * expire, quality, volume and the song id are public, while album and artist ids, logos, length,
 * encode rate, music type and reason stay protected. Among the redeclared setters only those for
 * expire, lyric type, play volume and quality are public, so callers outside the hierarchy cannot
 * change a song's identity or names.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Song;

/**
 * Each override only calls super. Redeclaring the protected accessors in this package makes them
 * reachable from other classes in com.selvanix.sdk.entities, which Song's own protected members are
 * not. Accessors such as getLyricFile, getLyricTrc, getPlayLength, getRecNote and getSongType are
 * not redeclared, so they stay reachable only from subclasses.
 */
public abstract class BaseSong extends Song {
    @Override
    protected long getAlbumId() {
        return super.getAlbumId();
    }

    @Override
    protected String getAlbumLogo() {
        return super.getAlbumLogo();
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
    public int getCdSerial() {
        return super.getCdSerial();
    }

    @Override
    protected int getEncodeRate() {
        return super.getEncodeRate();
    }

    @Override
    public int getExpire() {
        return super.getExpire();
    }

    @Override
    protected int getLength() {
        return super.getLength();
    }

    /**
     * Redeclared as protected; the inherited body encodes spaces as %20 before returning.
     */
    @Override
    protected String getListenFile() {
        return super.getListenFile();
    }

    /**
     * Reads albumLogo, the same field as getAlbumLogo and the public getImageUrl inherited from
     * Song.
     */
    @Override
    protected String getLogo() {
        return super.getLogo();
    }

    @Override
    public String getLyric() {
        return super.getLyric();
    }

    @Override
    public int getLyricType() {
        return super.getLyricType();
    }

    @Override
    protected int getMusicType() {
        return super.getMusicType();
    }

    @Override
    public float getPlayVolume() {
        return super.getPlayVolume();
    }

    @Override
    public String getQuality() {
        return super.getQuality();
    }

    @Override
    protected String getReason() {
        return super.getReason();
    }

    @Override
    public String getSingers() {
        return super.getSingers();
    }

    @Override
    public long getSongId() {
        // Public id getter; the id is the only value that equals and hashCode use.
        return super.getSongId();
    }

    @Override
    public String getSongName() {
        return super.getSongName();
    }

    @Override
    public int getTrack() {
        return super.getTrack();
    }

    /**
     * The parameter stays a boxed Long, so null reaches Song's unboxing and throws
     * NullPointerException.
     */
    @Override
    protected void setAlbumId(Long albumId) {
        super.setAlbumId(albumId);
    }

    @Override
    protected void setAlbumLogo(String albumLogo) {
        super.setAlbumLogo(albumLogo);
    }

    @Override
    protected void setAlbumName(String albumName) {
        super.setAlbumName(albumName);
    }

    @Override
    protected void setArtistId(Long artistId) {
        super.setArtistId(artistId);
    }

    @Override
    protected void setArtistLogo(String artistLogo) {
        super.setArtistLogo(artistLogo);
    }

    @Override
    protected void setArtistName(String artistName) {
        super.setArtistName(artistName);
    }

    @Override
    protected void setCdSerial(int cdSerial) {
        super.setCdSerial(cdSerial);
    }

    @Override
    protected void setEncodeRate(int encodeRate) {
        super.setEncodeRate(encodeRate);
    }

    @Override
    public void setExpire(int expire) {
        super.setExpire(expire);
    }

    @Override
    protected void setLength(int length) {
        super.setLength(length);
    }

    @Override
    protected void setListenFile(String listenFile) {
        super.setListenFile(listenFile);
    }

    /**
     * Writes the same field as setAlbumLogo, so either call replaces the other's value.
     */
    @Override
    protected void setLogo(String logo) {
        super.setLogo(logo);
    }

    @Override
    public void setLyricType(int lyricType) {
        super.setLyricType(lyricType);
    }

    @Override
    protected void setMusicType(int musicType) {
        super.setMusicType(musicType);
    }

    @Override
    public void setPlayVolume(float playVolume) {
        super.setPlayVolume(playVolume);
    }

    @Override
    public void setQuality(String quality) {
        super.setQuality(quality);
    }

    @Override
    protected void setReason(String reason) {
        super.setReason(reason);
    }

    @Override
    protected void setSingers(String singers) {
        super.setSingers(singers);
    }

    /**
     * Changes the value that equals compares on, and is boxed, so null throws. setIsCheck,
     * setSongType, setRecNote, setPlayLength and the lyric file, text and trc setters are not
     * redeclared here.
     */
    @Override
    protected void setSongId(Long songId) {
        super.setSongId(songId);
    }

    @Override
    protected void setSongName(String songName) {
        super.setSongName(songName);
    }

    @Override
    protected void setTrack(int track) {
        super.setTrack(track);
    }
}
