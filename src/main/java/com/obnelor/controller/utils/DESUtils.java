/*
 * Handles a scanned-code login with DES in CBC mode and PKCS5 padding, using KEY and ivs for both
 * directions. login Base64-decodes and decrypts the scanned text, appends a comma and the current
 * user's id, then encrypts and Base64-encodes that and URL-encodes it onto the login address. On a
 * new thread it requests that address, and the Handler then gets LOGIN when a body comes back and
 * LOGIN_ERR otherwise. encrypt and decrypt return null instead of throwing.
 */
package com.obnelor.controller.utils;

import android.os.Handler;
import android.util.Base64;

import com.obnelor.controller.CaptureActivity;
import com.obnelor.controller.entity.MyApp;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 功能: DES加密算法
 */
public class DESUtils {

    public final static String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    public final static String KEY = "CHANGEME";
    /**
     * The same eight bytes serve as the IV for every encrypt and decrypt.
     */
    static byte[] ivs = {1, 2, 3, 4, 5, 6, 7, 8};
    public static String sss ="";


    public static String set(String sss){

        // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException out of this
        // method, whereas login catches it.
        String result=decrypt(Base64.decode(sss,0));
        if (result == null) {
            return null;
        }

        if (result.indexOf("")==0){
            result=""+(result.substring(7)).trim();
            BLog.e("this",result);
        }else {
            BLog.e("this",result);
        }

        return result;
    }




    public static byte[] encrypt(byte[] arrB)
    {
        byte[] encryptedData = null;
        try
        {
            // DESKeySpec takes the first eight bytes of the key and throws when there are fewer;
            // that error is caught below and null is returned.
            DESKeySpec dks = new DESKeySpec(KEY.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivs);
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            encryptedData = cipher.doFinal(arrB);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return encryptedData;

    }


    public static String decrypt(byte[] arrB)
    {
        String decryptedData = null;
        try
        {
            DESKeySpec dks = new DESKeySpec(KEY.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivs);
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            byte[] decryptedBytes = cipher.doFinal(arrB);
            // The bytes become a String in the platform default charset, which is UTF-8 on
            // Android.
            decryptedData = new String(decryptedBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return decryptedData;
    }

    public static String isLogIn(String url) throws IOException {
        String body = null;
        OkHttpClient httpClient=new OkHttpClient();
        Request request=new Request.Builder().get().url(url).build();
        Response response=httpClient.newCall(request).execute();
        // Only the status decides the result: any 2xx reply counts, even one with an empty body,
        // while other statuses give null.
        if (response.isSuccessful()){
            body = response.body().string();
            BLog.e("this",""+body);
        }else {
            BLog.e("this",""+body);
        }
        return body;
    }

    public static void login(String resultStr,final Handler handler) {
        String plain;
        try {
            plain = decrypt(Base64.decode(resultStr, 0));
        } catch (IllegalArgumentException e) {
            // 不是 base64: 不是盒子的二维码
            plain = null;
        }
        if (plain == null) {
            handler.obtainMessage(CaptureActivity.LOGIN_ERR).sendToTarget();
            return;
        }
        // getUerBean must be non-null here; without a logged-in user, this line throws before any
        // request is sent.
        byte[] data = (plain+","+ MyApp.getUerBean().getId()).getBytes();
        final String url="http://service.example:8888/login/";
        byte[] encrypted = encrypt(data);
        // Base64 with flag 0 wraps lines and ends with a newline, and URLEncoder turns those
        // newlines into %0A along with escaping +, / and =.
        String str =new String(Base64.encode(encrypted, 0));
        final String isurl= URLEncoder.encode(str);
        final String myurl=url+isurl;
        BLog.e("this","barcode result    "+myurl);


        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // isLogIn answers null when the server refuses the login
                    handler.obtainMessage(isLogIn(myurl) != null ? CaptureActivity.LOGIN : CaptureActivity.LOGIN_ERR).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(CaptureActivity.LOGIN_ERR).sendToTarget();
                }
            }
        }.start();

    }
}
