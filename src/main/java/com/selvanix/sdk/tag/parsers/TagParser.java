/*
 * Reads and builds song tag data for the native tag code. parse reads a flat byte buffer in which
 * each field, in FiledName order, owns a 92-byte slot: byte 0 selects the text encoding, byte 1
 * holds the length, and the text follows. It returns a map keyed by enum name, and parseFromMap
 * turns such a map, plus cover-image bytes, into a TagBean for writing.
 */
package com.selvanix.sdk.tag.parsers;

import android.text.TextUtils;
import android.util.Log;

import com.selvanix.sdk.tag.mp3tag.TagBean;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 歌曲标签信息解析 </p>
 */
public class TagParser {
	/**
	 * Size of each field's slot; a field's slot starts at its ordinal times this, so DISC (ordinal
	 * 4) starts at byte 368.
	 */
	private static final int OFFSET = 92;

	/**
	 * ID3字段对应字段解析位置 </p>
	 */
	public enum FiledName {
		/**
		 * This order sets each field's slot offset, so reordering or inserting a constant moves
		 * where parse reads; the names are also the map keys.
		 */
		TITLE, SINGER, ALBUM, ARTIST, DISC, TRACK
	}

	private byte[] mData;

	public TagParser(byte[] data) {
		mData = data;
	}

	private byte getEncoding(FiledName type) {
		byte[] encodingBuf = new byte[1];
		int pos = type.ordinal() * OFFSET;
		System.arraycopy(mData, pos, encodingBuf, 0, 1);
		return encodingBuf[0];
	}

	private String getString(FiledName type) {
		byte[] lengthBuf = new byte[1];
		String value = null;
		final int pos = type.ordinal() * OFFSET;
		System.arraycopy(mData, pos + 1, lengthBuf, 0, 1);
		// The length is a signed byte, so only 1 to 127 bytes are read; a 0 or a byte with the
		// high bit set leaves the value null.
		if (lengthBuf[0] > 0) {
			byte[] valueBuf = new byte[lengthBuf[0]];
			System.arraycopy(mData, pos + 2, valueBuf, 0, lengthBuf[0]);
			try {
				if (valueBuf.length != 0) {
					byte encoding = getEncoding(type);
					// Zero means GBK; any other value decodes with the platform default charset.
					if (encoding == 0) {
						// 正常字符使用GBK编码
						value = new String(valueBuf, "GBK");
					} else {
						value = new String(valueBuf);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static TagBean parseFromMap(Map<String, String> map, byte[] apic, String mimeType) {
		TagBean bean = new TagBean();
		bean.setTitle(map.get(FiledName.TITLE.name()));
		bean.setSingers(map.get(FiledName.SINGER.name()));
		bean.setAlbum(map.get(FiledName.ALBUM.name()));
		bean.setAlbumArtist(map.get(FiledName.ARTIST.name()));
		String disc = map.get(FiledName.DISC.name());
		// A missing or empty disc keeps the default 0; text such as "2" sets 2, and text that is
		// not a number is logged and also leaves 0.
		if( !TextUtils.isEmpty(disc)) {
			try {
				int serial = Integer.valueOf(disc);
				bean.setCdSerial(serial);
			} catch (NumberFormatException e) {
				Log.e("TagParser", e.getMessage());
			}
		}
		
		String t = map.get(FiledName.TRACK.name());
		if (!TextUtils.isEmpty(t)) {
			try {
				int track = Integer.valueOf(t);
				bean.setTrack(track);
			} catch (NumberFormatException e) {
				Log.e("TagParser", e.getMessage());
			}
		}
		// A null or empty image leaves both apic and mimeType unset, so the given MIME type is
		// dropped as well.
		if (apic != null && apic.length > 0) {
			bean.setApic(apic, mimeType);
		}
		return bean;
	}

	/**
	 * Every key is always present; a field whose length byte is not positive maps to null.
	 */
	public Map<String, String> parse() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(FiledName.TITLE.name(), getString(FiledName.TITLE));
		map.put(FiledName.SINGER.name(), getString(FiledName.SINGER));
		map.put(FiledName.ALBUM.name(), getString(FiledName.ALBUM));
		map.put(FiledName.ARTIST.name(), getString(FiledName.ARTIST));
		map.put(FiledName.DISC.name(), getString(FiledName.DISC));
		map.put(FiledName.TRACK.name(), getString(FiledName.TRACK));
		return map;
	}

}
