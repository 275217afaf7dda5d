/*
 * Holds one track's catalogue data, filled from JSON by either fastjson or Gson. Most fields carry
 * both a @JSONField and a @SerializedName with the same snake_case key, while a few carry only the
 * Gson name or none. Accessors are mostly protected, so code outside the package and hierarchy
 * reads them through subclasses that redeclare them as public. The song id alone is the identity
 * used by equals and hashCode and copied by set(Song), and getSourceType derives its answer from
 * isCheck.
 */
package com.selvanix.music.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Song implements Image, SourceClassify, Serializable {

	/**
	 * Fixed stream version: Java serialization compares it on read, so changing it makes
	 * previously serialized Song objects fail to load.
	 */
	private static final long serialVersionUID = 8784827413427061848L;

	/**
	 * Both defaults are 0, which is also the value these int fields hold when JSON omits them.
	 */
	public static final int SONG_CD_TRACK_DEFAULT = 0;
	public static final int CD_SERIAL_DEFAULT = 0;
	/**
	 * Song type codes 1 to 4; getSourceType tests the literal 3 on isCheck and does not use these
	 * constants.
	 */
	public static final int TYPE_ORDINARY = 1;
	public static final int TYPE_FAV = 2;
	public static final int TYPE_TRASH = 3;
	public static final int TYPE_CANCEL_TRASH = 4;

	@JSONField(name = "song_name")
	@SerializedName("song_name")
	private String songName;
	@JSONField(name = "artist_id")
	@SerializedName("artist_id")
	private long artistId;
	@JSONField(name = "artist_name")
	@SerializedName("artist_name")
	private String artistName;
	@JSONField(name = "singers")
	@SerializedName("singers")
	private String singers;
	@JSONField(name = "album_id")
	@SerializedName("album_id")
	private long albumId;


	@JSONField(name = "album_name")
	@SerializedName("album_name")
	private String albumName;
	/**
	 * This field has no JSON name annotation, so unlike its neighbours it has no snake_case key;
	 * the same holds for isCheck, encodeRate, reason and recNote.
	 */
	private int songType;
	@JSONField(name = "song_id")
	@SerializedName("song_id")
	private long songId;
	/**
	 * Stored raw; getListenFile encodes spaces only on the way out, so the field itself may still
	 * contain literal spaces.
	 */
	@JSONField(name = "listen_file")
	@SerializedName("listen_file")
	private String listenFile = null;
	private int isCheck;

	@JSONField(name = "lyric")
	@SerializedName("lyric")
    private String lyric;
	@JSONField(name = "track")
	@SerializedName("track")
    private int track;
	@JSONField(name = "album_logo")
	@SerializedName("album_logo")
    private String albumLogo;
	@JSONField(name = "artist_logo")
	@SerializedName("artist_logo")
    private String artistLogo;
	@JSONField(name = "length")
	@SerializedName("length")
    private int length;
	/**
	 * Only Gson names are given for lyricFile, lyricText, lyricTrc and playLength; fastjson gets
	 * no explicit key for them.
	 */
	@SerializedName("lyric_file")
    private String lyricFile;
	@SerializedName("lyric_text")
	private String lyricText;

	@SerializedName("lyric_trc")
	private String lyricTrc = null;

	public int getLyricType() {
		return lyricType;
	}

	public void setLyricType(final int lyricType) {
		this.lyricType = lyricType;
	}

	@JSONField(name = "lyric_type")
	@SerializedName("lyric_type")
	private int lyricType;

    @JSONField(name = "music_type")
	@SerializedName("music_type")
    private int musicType;
	private int encodeRate;
	@JSONField(name = "cd_serial")
	@SerializedName("cd_serial")
	private int cdSerial = 0;

	private String reason;
	private String recNote;

	@JSONField(name = "quality")
	@SerializedName("quality")
	private String quality;

	@JSONField(name = "play_volume")
	@SerializedName("play_volume")
	private float playVolume;

	@JSONField(name = "expire")
	@SerializedName("expire")
	private int expire;

	/**
	 * The Gson key play_seconds differs from the field name, so Gson fills playLength from that
	 * key and not from length, which has its own key.
	 */
	@SerializedName("play_seconds")
	private int playLength;

	/**
	 * Extra value with no accessor here; set(Song) copies it, and subclasses can read it directly.
	 */
	protected int arg1;

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public float getPlayVolume() {
		return playVolume;
	}

	public void setPlayVolume(float playVolume) {
		this.playVolume = playVolume;
	}

	/**
	 * 专辑ID
	 *
	 * @return
	 */
	protected long getAlbumId() {
		return albumId;
	}
	/**
	 * 专辑小图
	 *
	 * @return
	 */
	protected String getAlbumLogo() {
		return albumLogo;
	}

	/**
	 * 专辑名称
	 *
	 * @return
	 */
	protected String getAlbumName() {
		return albumName;
	}

	/**
	 * 歌手ID
	 *
	 * @return
	 */
	protected long getArtistId() {
		return artistId;
	}

	/**
	 * Derived image key for the artist, e.g. artistId 42 gives "Artist_42"; an unset id gives
	 * "Artist_0".
	 */
	protected String getArtistImageName() {
		return "Artist_" + artistId;
	}

	/**
	 * 歌手小图
	 *
	 * @return
	 */
	protected String getArtistLogo() {
		return artistLogo;
	}

	/**
	 * 歌手名称
	 *
	 * @return
	 */
	protected String getArtistName() {
		return artistName;
	}

	/**
	 * CD序号
	 *
	 * @return
	 */
	protected int getCdSerial() {
		return cdSerial;
	}

	protected int getEncodeRate() {
		return encodeRate;
	}

	public int getExpire() {
		return expire;
	}

	/**
	 * Album image key built the same way, e.g. albumId 7 gives "Album_7".
	 */
	@Override
	public String getImageName() {
		return "Album_" + albumId;
	}

	/**
	 * Reads the same field as getAlbumLogo and getLogo, so all three change together through
	 * setAlbumLogo or setLogo.
	 */
	@Override
	public String getImageUrl() {
		return albumLogo;
	}

	/**
	 * 是否已被判断
	 *
	 * @return 0 意味着未判断 1 意味着普通歌曲 2意味着红心歌曲 3意味着回收站歌曲
	 */
	protected int getIsCheck() {
		return isCheck;
	}

	protected int getLength() {
		return length;
	}

	/**
	 * 试听文件地址
	 */
	@Deprecated
	protected String getListenFile() {
		// Only spaces are percent-encoded, e.g. "a b.mp3" becomes "a%20b.mp3"; other characters
		// pass through unchanged and null stays null.
		return listenFile == null ? null : listenFile.replace(" ", "%20");
	}

	protected String getLogo() {
		return albumLogo;
	}

	/**
	 * 歌词文件地址
	 *
	 * @return
	 */
	protected String getLyric() {
		return lyric;
	}

	protected String getLyricFile() {
		return lyricFile;
	}

	protected String getLyricText() {
		return lyricText;
	}

	/**
	 * 逐字歌词
	 *
	 * @return
	 */
	protected String getLyricTrc() {
		return lyricTrc;
	}


	protected int getMusicType() {
		return musicType;
	}

	protected int getPlayLength() {
		return playLength;
	}

	/**
	 * 原因
	 *
	 * @return
	 */
	protected String getReason() {
		return reason;
	}

	protected String getRecNote() {
		return recNote;
	}

	/**
	 * 歌手名（单人）
	 *
	 * @return
	 */
	protected String getSingers() {
		return singers;
	}

	/**
	 * 歌曲ID
	 *
	 * @return
	 */
	protected long getSongId() {
		return songId;
	}

	/**
	 * Decimal form of the id, e.g. "0" when no id was set.
	 */
	protected String getSongIdString() {
		return String.valueOf(songId);
	}

	/**
	 * 歌曲名称
	 *
	 * @return
	 */
	protected String getSongName() {
		return songName;
	}

	protected int getSongType() {
		return songType;
	}

	@Override
	public SourceType getSourceType() {
		// Only 3 maps to OFF_SELF; every other value, including the unset 0, reports ORDINARY.
		int check = isCheck;
		if (check == 3) {
			return SourceType.OFF_SELF;
		} else {
			return SourceType.ORDINARY;
		}
	}

	/**
	 * 歌曲所在Album专辑中的序号
	 *
	 * @return
	 */
	protected int getTrack() {
		return track;
	}

	/**
	 * Copies identity, names, file links, track position, check state and lengths from another
	 * song; albumLogo, artistLogo, lyric, lyricTrc, lyricType, musicType, encodeRate, recNote,
	 * quality, playVolume and expire keep this object's values. A null argument throws
	 * NullPointerException on the first read. Because songId is copied, the two objects compare
	 * equal afterwards.
	 */
	public void set(Song song) {
		albumId = song.albumId;
		albumName = song.albumName;
		arg1 = song.arg1;
		artistId = song.artistId;
		artistName = song.artistName;
		listenFile = song.listenFile;
		lyricFile = song.lyricFile;
		lyricText = song.lyricText;
		songName = song.songName;
		reason = song.reason;
		singers = song.singers;
		songId = song.songId;
		songType = song.songType;
		cdSerial = song.cdSerial;
		track = song.track;
		isCheck = song.isCheck;
		length = song.length;
		playLength = song.playLength;
	}

	/**
	 * Takes a boxed Long that is unboxed into the long field, so passing null throws
	 * NullPointerException; setArtistId and setSongId behave the same.
	 */
	protected void setAlbumId(Long albumId) {
		this.albumId = albumId;
	}

	protected void setAlbumLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}

	protected void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	protected void setArtistId(Long artistId) {
		this.artistId = artistId;
	}

	protected void setArtistLogo(String artistLogo) {
		this.artistLogo = artistLogo;
	}

	protected void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	protected void setCdSerial(int cdSerial) {
		this.cdSerial = cdSerial;
	}

	protected void setEncodeRate(final int rate) {
		encodeRate = rate;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	protected void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	protected void setLength(int length) {
		this.length = length;
	}

	/**
	 * 试听文件地址
	 */
	@Deprecated
	protected void setListenFile(String listenFile) {
		this.listenFile = listenFile;
	}

	/**
	 * Writes albumLogo, the same field as setAlbumLogo, so whichever call runs last wins.
	 */
	protected void setLogo(String logo) {
		this.albumLogo = logo;
	}

	/**
	 * 歌词文件地址
	 *
	 * @param lyric
	 */
	protected void setLyric(String lyric) {
		this.lyric = lyric;
	}

	protected void setLyricFile(String lyricFile) {
		this.lyricFile = lyricFile;
	}

	protected void setLyricText(String lyricText) {
		this.lyricText = lyricText;
	}

	protected void setLyricTrc(String lyricTrc) {
		this.lyricTrc = lyricTrc;
	}


	protected void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	protected void setPlayLength(int playLength) {
		this.playLength = playLength;
	}

	/**
	 * 原因
	 *
	 * @param reason
	 */
	protected void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * 这首歌的推荐语，播放的时候显示
	 *
	 * @param note
	 */
	protected void setRecNote(String note) {
		recNote = note;
	}

	/**
	 * 歌手名（单人）
	 *
	 * @param singers
	 */
	protected void setSingers(String singers) {
		this.singers = singers;
	}

	/**
	 * 歌曲ID
	 *
	 * @param songId
	 */
	protected void setSongId(Long songId) {
		this.songId = songId;
	}

	/**
	 * 歌曲名称
	 *
	 * @param songName
	 */
	protected void setSongName(String songName) {
		this.songName = songName;
	}

	protected void setSongType(int songType) {
		this.songType = songType;
	}

	/**
	 * 歌曲所在Album专辑中的序号
	 *
	 * @param track
	 */
	protected void setTrack(int track) {
		this.track = track;
	}

	@Override
	public boolean equals(Object comapareObj) {
		boolean fg = false;
		if (comapareObj != null) {
			if (this == comapareObj) {
				fg = true;
			} else if (comapareObj instanceof Song) {
				Song s = (Song) comapareObj;
				fg = s.songId == songId;
			}
		}
		return fg;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by xoring its halves, consistent with equals; e.g. id
		// 0x100000005 gives 1 xor 5 = 4.
		return (int) (songId ^ (songId >>> 32));
	}

	@Override
	public String toString() {
		// Returns the raw name, which is null when none was set.
		return songName;
	}
}
