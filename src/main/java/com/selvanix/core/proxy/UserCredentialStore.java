/*
 * Persists OAuth2 credentials for the Google client's CredentialStore interface in two places: a
 * per-user SharedPreferences file and one shared set of keys in PrefStore. store writes both and
 * records the user id in a static field. load moves any values from the per-user file into
 * PrefStore, blanks them in the file, then fills the Credential from PrefStore. delete wipes both
 * places. Because PrefStore keys are not per user, load reads whatever tokens were last stored or
 * moved there.
 */
package com.selvanix.core.proxy;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.selvanix.core.api.PrefStore;

import java.io.IOException;

/**
 * 凭证存储
 *
 */
public class UserCredentialStore implements CredentialStore {
    /**
     * Static, so every instance shares it; store sets it, delete resets it to USER_ID_NONE, and
     * load never changes it.
     */
    private static String userId = UserCredentialStore.USER_ID_NONE;
    public static final String KEY_ACCESS_TOKEN = "access_token";
    private Context context;
    private PrefStore prefStore;

    public static final String USER_ID_NONE = "NONE";
    public static final String USER_THIRD_PARTY = "USER_THIRD_PARTY";

    public UserCredentialStore(Context context, PrefStore prefStore) {
        this.context = context;
        this.prefStore = prefStore;
    }

    /**
     * For example, user id "42" gives the preferences file "boas:user_auth:42".
     */
    private static String userAuthPrefsName(String userId) {
        return "boas:user_auth:" + userId;
    }

    public static String getUserId() {
        return userId;
    }

    @Override
    public void delete(String userId, Credential credential) throws IOException {
        // The static id is reset whichever user is deleted; the userId argument only selects the
        // file to clear, and credential is not used.
        UserCredentialStore.userId = USER_ID_NONE;
        String userAuthPrefsName = userAuthPrefsName(userId);
        SharedPreferences.Editor userAuthPrefs = context.getSharedPreferences(userAuthPrefsName, 0).edit();
        userAuthPrefs.clear();
        userAuthPrefs.commit();
        // The cast requires the stored context to be a ContextWrapper, such as an Activity or
        // Application, or a ClassCastException is thrown.
        prefStore.putString((ContextWrapper) context, "access_token", null);
        prefStore.putString((ContextWrapper) context, "refresh_token", null);
        prefStore.putLong((ContextWrapper) context, "expiration_mill", 0);
    }

    @Override
    public boolean load(String userId, Credential credential) throws IOException {
        String userAuthPrefsName = userAuthPrefsName(userId);
        SharedPreferences prefs = context.getSharedPreferences(userAuthPrefsName, 0);
        SharedPreferences.Editor userAuthPrefs = prefs.edit();
        String accessToken = prefs.getString("access_token", null);
        String refreshToken;
        long expireDuration;
        // Each value found in the per-user file is copied to PrefStore and then blanked in the
        // file, where a null string acts as a removal. A second load therefore finds nothing in
        // the file and reads what PrefStore already holds.
        if (accessToken != null) {
            prefStore.putString((ContextWrapper) context, "access_token", accessToken);
            userAuthPrefs.putString("access_token", null);
        }
        refreshToken = prefs.getString("refresh_token", null);
        if (refreshToken != null) {
            prefStore.putString((ContextWrapper) context, "refresh_token", refreshToken);
            userAuthPrefs.putString("refresh_token", null);
        }
        expireDuration = prefs.getLong("expiration_mill", 0);
        if (expireDuration != 0) {
            prefStore.putLong((ContextWrapper) context, "expiration_mill", expireDuration);
            userAuthPrefs.putLong("expiration_mill", 0);
        }
        userAuthPrefs.commit();
        boolean loadSuccess;
        // For USER_ID_NONE the values just moved are wiped from PrefStore and false is returned,
        // leaving credential untouched.
        if (USER_ID_NONE.equals(userId)) {
            prefStore.putString((ContextWrapper) context, "access_token", null);
            prefStore.putString((ContextWrapper) context, "refresh_token", null);
            prefStore.putLong((ContextWrapper) context, "expiration_mill", 0);
            loadSuccess = false;
        } else {
            credential.setAccessToken(prefStore.getString((ContextWrapper) context, "access_token"));
            credential.setExpirationTimeMilliseconds(prefStore.getLong((ContextWrapper) context, "expiration_mill"));
            credential.setRefreshToken(prefStore.getString((ContextWrapper) context, "refresh_token"));
            // Loading succeeds only with non-empty access and refresh tokens and a positive
            // expiry; an expiry already in the past still counts as loaded.
            loadSuccess = !TextUtils.isEmpty(credential.getAccessToken()) && !TextUtils.isEmpty(credential.getRefreshToken()) && credential.getExpirationTimeMilliseconds() > 0;
        }
        return loadSuccess;
    }

    @Override
    public void store(String userId, Credential credential) throws IOException {
        UserCredentialStore.userId = userId;
        String userAuthPrefsName = userAuthPrefsName(userId);
        SharedPreferences.Editor userAuthPrefs = context.getSharedPreferences(userAuthPrefsName, 0).edit();
        userAuthPrefs.putString(
                "access_token",
                credential.getAccessToken());
        userAuthPrefs.putString(
                "refresh_token",
                credential.getRefreshToken());
        Long expirationTime = credential.getExpirationTimeMilliseconds();
        // A null expiry is saved as 0, which makes a later load report failure.
        long expirationMill = expirationTime != null ? expirationTime : 0;
        userAuthPrefs.putLong(
                "expiration_mill",
                expirationMill);
        userAuthPrefs.commit();
        prefStore.putString((ContextWrapper) context, "access_token", credential.getAccessToken());
        prefStore.putString((ContextWrapper) context, "refresh_token", credential.getRefreshToken());
        prefStore.putLong((ContextWrapper) context, "expiration_mill", expirationMill);
    }

    /**
     * 缓存用户授权信息
     *
     * @param expireDuration 有效期，单位为秒
     */
    public void store(String userId, String accessToken,
                      String refreshToken, long expireDuration) {
        UserCredentialStore.userId = userId;
        String userAuthPrefsName = userAuthPrefsName(userId);
        SharedPreferences.Editor userAuthPrefs = context.getSharedPreferences(userAuthPrefsName, 0).edit();
        userAuthPrefs.putString(
                "access_token",
                accessToken);
        userAuthPrefs.putString(
                "refresh_token",
                refreshToken);
        userAuthPrefs.putLong(
                "expiration_mill",
                System.currentTimeMillis() + expireDuration * 1000);
        userAuthPrefs.commit();
        prefStore.putString((ContextWrapper) context, "access_token", accessToken);
        prefStore.putString((ContextWrapper) context, "refresh_token", refreshToken);
        // currentTimeMillis is read a second time, so the PrefStore expiry can be a few
        // milliseconds later than the one in the per-user file.
        prefStore.putLong((ContextWrapper) context, "expiration_mill", System.currentTimeMillis() + expireDuration * 1000);
    }
}
