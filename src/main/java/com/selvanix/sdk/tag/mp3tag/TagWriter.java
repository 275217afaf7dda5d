/*
 * Guards the native tag writer: the static block loads the native library once, when the class
 * initializes, and if loading fails writeTag returns false without calling native code.
 */
package com.selvanix.sdk.tag.mp3tag;

import android.util.Log;

public class TagWriter {

	private static boolean sInitialize = false;

	static {
		try {
			System.loadLibrary("xiamitag");
			sInitialize = true;
		} catch (UnsatisfiedLinkError e) {
			Log.w("TagWriter", e.getMessage());
			sInitialize = false;
		}
	}

	private static native boolean writeTagImpl(String inputPath, String outputPath, TagBean bean);

	public static boolean writeTag(String inputPath, String outputPath, TagBean bean) {
		if (sInitialize) {
			return writeTagImpl(inputPath, outputPath, bean);
		}
		return false;
	}
}
