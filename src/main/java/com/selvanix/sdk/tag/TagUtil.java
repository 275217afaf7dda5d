/*
 * Entry points for reading and writing audio file tags. Native methods return raw tag and cover
 * buffers, TagParser and APicParser decode them, and writes go from a map through TagBean to
 * TagWriter.
 */
package com.selvanix.sdk.tag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvanix.sdk.tag.mp3tag.TagBean;
import com.selvanix.sdk.tag.mp3tag.TagWriter;
import com.selvanix.sdk.tag.parsers.APicParser;
import com.selvanix.sdk.tag.parsers.TagParser;

import java.util.Map;

public class TagUtil {

	protected static native byte[] getTagInfo(String filePath);

	protected static native byte[] getTagAPIC(String filePath);

	public static Map<String, String> readFileTags(String filePath) {
		TagParser parser = new TagParser(getTagInfo(filePath));
		return parser.parse();
	}

	/**
	 * Decoding a large cover can exhaust memory, hence the declared OutOfMemoryError; options are
	 * passed straight to BitmapFactory.
	 */
	public static Bitmap readAPIC(String filePath, BitmapFactory.Options options) throws OutOfMemoryError {
		APicParser parser = new APicParser(getTagAPIC(filePath));
		return parser.parse(options);
	}

	public static boolean writeFileTags(String inputPath, String outputPath, Map<String, String> tags, byte[] apic, String mimeType) {
		TagBean tagBean = TagParser.parseFromMap(tags, apic, mimeType);
		return TagWriter.writeTag(inputPath, outputPath, tagBean);
	}
}
