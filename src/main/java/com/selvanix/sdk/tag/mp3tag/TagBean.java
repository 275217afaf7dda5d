/*
 * Carries the tag values that TagWriter hands to native code. Text fields and the track and disc
 * numbers are set one at a time. setApic stores the cover image together with its MIME type, and
 * setXiamiTag stores the ids and the composed tag string together.
 */
package com.selvanix.sdk.tag.mp3tag;

public class TagBean {
	private static final String XIAMI_FRAME_ID_HEAD = "xiami";
	String title;
	String album;
	String singers;
	String albumArtist;
	int track;
	int cdSerial;
	byte[] apic;
	String mimeType;
	String xiamiTag;
	long songId;
	String quality;
	private long albumId;

	public String getAlbum() {
		return album;
	}

	public String getAlbumArtist() {
		return albumArtist;
	}

	public byte[] getApic() {
		return apic;
	}

	public int getCdSerial() {
		return cdSerial;
	}

	public String getSingers() {
		return singers;
	}

	public String getTitle() {
		return title;
	}

	public int getTrack() {
		return track;
	}

	public String getXiamiTag() {
		return xiamiTag;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbumArtist(String albumArtist) {
		this.albumArtist = albumArtist;
	}

	public void setApic(byte[] apic, String mimeType) {
		this.apic = apic;
		this.mimeType = mimeType;
	}

	public void setCdSerial(int cdSerial) {
		this.cdSerial = cdSerial;
	}

	public void setSingers(String singers) {
		this.singers = singers;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrack(int track) {
		this.track = track;
	}

	/**
	 * Joins the head constant, song id, quality and album id with underscores; for example 12,
	 * "H", 34 gives the head followed by _12_H_34, and a null quality appears as "null".
	 */
	public void setXiamiTag(long songId, String quality, long albumId) {
		StringBuilder sb = new StringBuilder();
		sb.append(XIAMI_FRAME_ID_HEAD).append("_");
		sb.append(songId).append("_");
		sb.append(quality).append("_");
		sb.append(albumId);
		this.xiamiTag = sb.toString();
		this.songId = songId;
		this.quality = quality;
		this.albumId = albumId;
	}

}
