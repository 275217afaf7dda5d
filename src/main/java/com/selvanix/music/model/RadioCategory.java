package com.selvanix.music.model;

import java.io.Serializable;

/**
 * A category of radio.categories-old.
 */
public class RadioCategory implements Serializable {
	private long categoryId;
	private String categoryName;

	public long getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
