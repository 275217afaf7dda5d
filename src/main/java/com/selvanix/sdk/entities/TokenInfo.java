/*
 * Read-only holder of the two tokens, their lifetime and the user id; the lifetime is a length, so
 * the end time is the reply's arrival time plus that many seconds.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

/**
 * Reply of account.oauth.
 */
public class TokenInfo implements Serializable {
    private String accessToken;
    private String refreshToken;
    /** Seconds the access token lasts. */
    private long accessExpires;
    private long userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public long getUserId() {
        return userId;
    }
}
