/*
 * Holds one track record as a plain serializable bean. It mixes snake_case song fields (album,
 * artist, song id, lyric, listen file) with fields that Gson fills from the keys named in each
 * @SerializedName, plus nested album and announcer objects of the imported SDK types. Every method
 * only reads or writes one field, and none validates, copies or derives a value, so a getter
 * returns exactly what the last setter or Gson stored. Fields with no annotation are matched by
 * Gson under their Java names, so renaming any field changes the JSON key it reads and writes.
 */
package com.obnelor.controller.entity;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances unreadable. Serializing an
 * instance also serializes the album and announcer objects, and fails with
 * NotSerializableException if either of their types is not Serializable.
 */
public class DailySongs implements Serializable {
    @SerializedName("subordinated_album")
    private SubordinatedAlbum album;
    /**
     * These package-private fields carry no annotation, so their snake_case names are themselves
     * the JSON keys Gson uses. Code in the same package can read and write them without going
     * through the accessors.
     */
    String album_name;
    int artist_id;
    String artist_name;
    int song_id;
    int change;
    String artist_logo;
    String singers;
    String song_name;
    @SerializedName("announcer")
    private Announcer announcer;
    @SerializedName("comment_count")
    private int commentCount;
    //    封面图地址(大)
    @SerializedName("cover_url_large")
    private String coverUrlLarge;
    //    封面图地址(中)
    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;
    //    封面图地址(小)
    @SerializedName("cover_url_small")
    private String coverUrlSmall;
    /**
     * Kept as the long that was delivered; no unit or time zone conversion is applied anywhere in
     * this class.
     */
    @SerializedName("created_at")
    private long createdAt;
    //    下载数
    @SerializedName("download_count")
    private int downloadCount;
    private int downloadSequence;
    //     被下载的文件整体大小(单位: 字节Byte)
    @SerializedName("download_size")
    private long downloadSize;
    private int downloadStatus;
    //音轨下载地址
    @SerializedName("download_url")
    private String downloadUrl;

    //    播放总时长
    @SerializedName("duration")
    private int duration;
    //    收藏数
    @SerializedName("favorite_count")
    private int favoriteCount;
    private String downloadedSaveFilePath;
    private int insertSequence;
    /**
     * downloadSize comes from the download_size key, while downloadedSize has no annotation.
     * Nothing in this class keeps the two in step or checks one against the other.
     */
    private long downloadedSize;
    @SerializedName("order_num")
    private int orderNum;
    /**
     * The 24 and 64 m4a sizes are typed as String, while the 32 and 64 sizes are int. Gson stores
     * a JSON number as its text in a String field, so callers must parse these before doing
     * arithmetic with them.
     */
    @SerializedName("play_url_24_m4a")
    private String playUrl24M4a;
    @SerializedName("play_size_24_m4a")
    private String playSize24M4a;
    //    播放次数
    @SerializedName("play_count")
    private int playCount;
    //    音轨标题
    @SerializedName("track_title")
    private String trackTitle;
    //中等音质长度
    @SerializedName("play_size_32")
    private int playSize32;
    //    中等音质文件
    @SerializedName("play_url_32")
    private String playUrl32;
    //高等音质长度
    @SerializedName("play_size_64")
    private int playSize64;
    //    高等音质文件
    @SerializedName("play_url_64")
    private String playUrl64;
    private int trackStatus;
    @SerializedName("play_size_64_m4a")
    private String playSize64m4a;
    @SerializedName("play_url_64_m4a")
    private String playUrl64M4a;
    @SerializedName("source")
    private int source;
    @SerializedName("track_tags")
    private String trackTags;
    @SerializedName("track_intro")
    private String trackIntro;
    @SerializedName("updated_at")
    private long updatedAt;
    //节奏
    int pace;
    //是否选中
    boolean isSelected;
    /**
     * Its initializer sets 0, the same as an int's default, so an instance whose JSON lacks the
     * this_id key reads 0.
     */
    int this_id = 0;
    int length;

    /**
     * This boolean accessor pair is in JavaBeans form, so bean-based tools see a property named
     * selected. Gson maps fields directly, so it uses the key isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {

        return length;
    }


    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getPace() {
        return pace;
    }

    public void setThis_id(int this_id) {
        this.this_id = this_id;
    }

    public int getThis_id() {
        return this_id;
    }


    /**
     * Reads listen_file, which is declared further down beside lyric; where a field is declared
     * does not change how it is accessed.
     */
    public String getListen_file() {
        return listen_file;
    }

    public String getLyric() {
        return lyric;
    }

    public void setListen_file(String listen_file) {
        this.listen_file = listen_file;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public int getArtist_id() {
        return artist_id;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public int getSong_id() {
        return song_id;
    }

    public String getArtist_logo() {
        return artist_logo;
    }

    public String getSingers() {
        return singers;
    }

    public String getSong_name() {
        return song_name;
    }

    public int getChange() {
        return change;
    }

    public void setArtist_id(int artist_id) {
        this.artist_id = artist_id;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public void setArtist_logo(String artist_logo) {
        this.artist_logo = artist_logo;
    }

    public void setSingers(String singers) {
        this.singers = singers;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    /**
     * Both are package-private and unannotated, so Gson maps them under the keys listen_file and
     * lyric.
     */
    String listen_file;
    String lyric;

    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * album object are seen through getAlbum; setAnnouncer works the same way.
     */
    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlaySize32(int playSize32) {
        this.playSize32 = playSize32;
    }

    public void setPlaySize64(int playSize64) {
        this.playSize64 = playSize64;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public void setTrackIntro(String trackIntro) {
        this.trackIntro = trackIntro;
    }

    public void setTrackTags(String trackTags) {
        this.trackTags = trackTags;
    }

    public void setPlayUrl24M4a(String playUrl24M4a) {
        this.playUrl24M4a = playUrl24M4a;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Only records a path string; nothing here checks that the file exists or that it matches
     * downloadUrl.
     */
    public void setDownloadedSaveFilePath(String downloadedSaveFilePath) {
        this.downloadedSaveFilePath = downloadedSaveFilePath;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setDownloadSequence(int downloadSequence) {
        this.downloadSequence = downloadSequence;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setInsertSequence(int insertSequence) {
        this.insertSequence = insertSequence;
    }

    public void setPlaySize24M4a(String playSize24M4a) {
        this.playSize24M4a = playSize24M4a;
    }

    public void setPlaySize64m4a(String playSize64m4a) {
        this.playSize64m4a = playSize64m4a;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTrackStatus(int trackStatus) {
        this.trackStatus = trackStatus;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }


    /**
     * Returns the held object itself, not a copy, so changes made through it alter this instance's
     * announcer.
     */
    public Announcer getAnnouncer() {
        return announcer;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPlaySize32() {
        return playSize32;
    }

    public int getPlaySize64() {
        return playSize64;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getPlaySize24M4a() {
        return playSize24M4a;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public String getPlayUrl24M4a() {
        return playUrl24M4a;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getTrackTags() {
        return trackTags;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public int getDownloadSequence() {
        return downloadSequence;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getInsertSequence() {
        return insertSequence;
    }

    public int getSource() {
        return source;
    }

    public int getTrackStatus() {
        return trackStatus;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getDownloadedSaveFilePath() {
        return downloadedSaveFilePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPlaySize64m4a() {
        return playSize64m4a;
    }

    public String getPlayUrl64M4a() {
        return playUrl64M4a;
    }

    /**
     * Returns null when the parsed JSON had no subordinated_album key and setAlbum was never
     * called.
     */
    public SubordinatedAlbum getAlbum() {
        return album;
    }
}
