/*
 * Hashes the bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters. getMD5 looks up each nibble in a digit table. md5 goes through BigInteger and pads
 * with zeros on the left.
 */
package com.selvanix.core.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String getMD5(String string) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                'f' };
        // Stays null if anything in the try throws, so a null input returns null instead of
        // throwing.
        String md5Str = null;
        try {
            byte[] strTemp = string.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int len = md.length;
            char str[] = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte byte0 = md[i];
                // The unsigned shift and then the mask take the high nibble, even for a negative
                // byte; byte 0xAB gives 'a' and then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5Str = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    public static String md5(String data) throws NoSuchAlgorithmException {
        String pass = "";
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        md5.update(data.getBytes());
        byte[] result = md5.digest();
        // Signum 1 reads the digest as a positive number, so toString(16) drops leading zero
        // nibbles; the loop below pads the result back to 32 characters.
        BigInteger bi = new BigInteger(1, result);
        pass = bi.toString(16);

        while (pass.length() < 32) {
            pass = "0" + pass;
        }

        return pass;

    }

}
