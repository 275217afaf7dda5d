/*
 * Builds the pieces of a HiFi request signature: a lower-case hex MD5, a punctuation filter,
 * Base64 HMAC-SHA1, and the api key and pKey read from the logged-in user. getpKey depends on
 * getApiKey, so both need a user in MyApp.
 */
package com.obnelor.controller.utils;

import android.util.Base64;

import com.obnelor.controller.entity.MyApp;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing of the HiFi API calls: signature = StringFilter(generator(StringFilter(the sorted
 * key/value text), pKey)); the api key is the logged-in HiFi user's account, pKey its salted MD5.
 */
public class HiFiUtil {
    /**
     * Covers ASCII symbols and their full-width Chinese forms, including "=" and "&", which
     * separate key/value text.
     */
    private static final Pattern FILTER = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");

    /** MD5 of the text's UTF-8 bytes, 32 lower-case hex digits. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops negative bytes from widening to ffff... before formatting, so
                // each byte is two digits and the 16-byte digest gives 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /** Drops punctuation and symbols (=, &, +, / ...) from the text. */
    public static String StringFilter(String str) {
        // Example: "a=1&b=2" becomes "a1b2"; trim then drops outer whitespace left behind.
        return FILTER.matcher(str).replaceAll("").trim();
    }

    /** HMAC-SHA1 of data under key, Base64 without line breaks. */
    public static String generator(String data, String key) throws UnsupportedEncodingException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // Only an encoding failure is rethrown as declared; algorithm or key errors are
            // wrapped unchecked.
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getApiKey() {
        // Reads the current user's account; needs a logged-in user.
        return MyApp.getContext().user.getAccountNo();
    }

    public static String getpKey() {
        // Recomputed on each call from the current account, so a different login gives a different
        // pKey.
        return MD5("YOUR_SIGN_SALT" + getApiKey());
    }
}
