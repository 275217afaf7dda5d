package com.ximalaya.ting.android.opensdk.model.album;

import java.io.Serializable;

/**
 * Stand-in for the radio SDK's Announcer: who presents an album or track.
 */
public class Announcer implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
