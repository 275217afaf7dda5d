/*
 * Decodes a cover image from a buffer whose first 4 bytes give the image length, least significant
 * byte first, followed by the image bytes.
 */
package com.selvanix.sdk.tag.parsers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 艺人专辑大图解析 </p>
 */
public class APicParser {
	private byte[] mPicBytes = null;
	private int mDataLength = 0;

	public APicParser(byte[] data) {
		mPicBytes = data;
		mDataLength = calcLength(mPicBytes);
	}

	private int calcLength(byte[] data) {
		if (data == null || data.length < 4) {
			return 0;
		}
		byte[] ivs = new byte[4];
		System.arraycopy(data, 0, ivs, 0, 4);
		// Little-endian: the bytes 0x10 0x27 0x00 0x00 give 10000; a set top bit in byte 3 makes
		// the length negative, which parse treats as no image.
		return (((int) ivs[3] & 0xFF) << 24) | (((int) ivs[2] & 0xFF) << 16) | (((int) ivs[1] & 0xFF) << 8) | ((int) ivs[0] & 0xff);
	}

	private int getDataLength() {
		return mDataLength;
	}

	public Bitmap parse(BitmapFactory.Options options) {
		if (mPicBytes == null || mPicBytes.length == 0 || getDataLength() <= 0) {
			return null;
		}
		if (getDataLength() > mPicBytes.length - 4) {
			return null;
		}
		byte[] picData = new byte[getDataLength()];
		System.arraycopy(mPicBytes, 4, picData, 0, getDataLength());
		final Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length, options);
		return bitmap;
	}
}
