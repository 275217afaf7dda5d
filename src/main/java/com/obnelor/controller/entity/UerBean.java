/*
 * Carries the logged-in user's profile, counts included, entirely as strings. Being Serializable,
 * it can be put in a Bundle. Only id, username, nickname and face have setters; the rest can be
 * read but not changed through this class.
 */
package com.obnelor.controller.entity;

import java.io.Serializable;

/**
 * The logged-in user as the vendor server's /user/login and /user/info return it.
 */
public class UerBean implements Serializable {
    private String id;
    private String username;
    private String nickname;
    private String face;
    private String addr;
    private String email;
    private String phone;
    private String birthday;
    private String hobby;
    private String sign;
    /**
     * Counts arrive as text, so they must be parsed before any arithmetic, and they are null when
     * never filled.
     */
    private String history_count;
    private String store_count;

    public String getId() { return id; }
    /**
     * Setters exist only for the fields the app itself may change after login.
     */
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getAddr() { return addr; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getBirthday() { return birthday; }
    public String getHobby() { return hobby; }
    public String getSign() { return sign; }
    public String getHistory_count() { return history_count; }
    public String getStore_count() { return store_count; }
}
