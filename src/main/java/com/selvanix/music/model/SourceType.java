package com.selvanix.music.model;

public enum SourceType {
	ORDINARY, OFF_SELF
}
