/*
 * Two ranking kinds; renaming a constant changes the request, since its name is what goes out.
 */
package com.selvanix.sdk.entities;

/**
 * The rankings of rank.detail, sent by name.
 */
public enum RankType {
    music_all, music_original
}
