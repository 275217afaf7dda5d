package com.selvanix.sdk.entities;

public enum TagType {
	/**
	 * Lowercase constants, so name() yields the lowercase string.
	 */
	song, // 单曲
	artist, // 艺人推荐
	album, // 专辑推荐
}
