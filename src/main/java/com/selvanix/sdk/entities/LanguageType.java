/*
 * Offers a single constant, so the language filter can only be all.
 */
package com.selvanix.sdk.entities;

/**
 * Language filter of the album lists, sent by name.
 */
public enum LanguageType {
    all
}
