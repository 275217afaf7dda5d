/*
 * Renaming a constant changes the request, since its name is the value that goes out.
 */
package com.selvanix.sdk.entities;

/**
 * Region and gender (M male, F female, B band) of artist.wordbook, sent by name.
 */
public enum ArtistRegion {
    chinese_M, chinese_F, chinese_B, english_M, english_F, english_B
}
