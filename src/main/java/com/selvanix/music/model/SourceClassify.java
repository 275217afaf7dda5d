package com.selvanix.music.model;

/**
 * A model that can be taken off the catalogue.
 */
public interface SourceClassify {
	SourceType getSourceType();
}
