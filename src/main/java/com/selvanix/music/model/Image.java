package com.selvanix.music.model;

/**
 * A model with a picture.
 */
public interface Image {
	String getImageUrl();

	String getImageName();
}
