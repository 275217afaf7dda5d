/*
 * Builds a lazily created, shared OSS client and turns bitmaps into scaled PNG files.
 * compressBiamp2 derives a scale factor from a target width, resize_img applies it and may recycle
 * the source, and saveMyBitmap writes the result under a directory path. The client lives in a
 * static field that getOss fills on first use with fixed credentials and connection limits.
 */
package com.obnelor.controller.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.obnelor.controller.entity.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TouXianUtil {
    /**
     * Shared client; null until setOSSStart runs, either directly or through the first getOss
     * call.
     */
    static OSS oss;

    /**
     * Replaces any existing client each time it is called; the endpoint, key pair and limits are
     * fixed here rather than passed in.
     */
    public static void setOSSStart() {
        String endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
        String accessKeyId="YOUR_ACCESS_KEY_ID";
        String accessKeySecret="YOUR_ACCESS_KEY_SECRET";
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(MyApp.getContext(), endpoint, credentialProvider, conf);
    }
    /**
     * Creates the client on the first call only, so later callers get the same instance.
     */
    public static OSS getOss() {
        if (oss==null)
            setOSSStart();
        return oss;
    }
    /**
     * Scales to a target width and keeps the aspect ratio: with=200 on an 800x600 bitmap gives
     * pc=0.25 and a 200x150 result. Returns false only for a null bitmap; a failed save still
     * returns true. The input bitmap may be recycled, so callers must not use it afterwards.
     */
    public static boolean compressBiamp2(Bitmap bt, String filename, final String topath, int with){
        boolean result=true;
        if (bt == null) {
            result = false;
        } else {
            float pc = (float) with / (float) bt.getWidth();

            Bitmap bit2 = resize_img(bt, pc);
            saveMyBitmap(topath,filename, bit2);
        }
        return result;
    }
    public static Bitmap resize_img(Bitmap bitmap, float pc) {
        Matrix matrix = new Matrix();
        matrix.postScale(pc, pc);
        // The filter flag smooths the scaled pixels; with pc of 1 the platform may hand back the
        // source bitmap itself, which is why recycling checks identity first.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resizeBmp != bitmap) {
            bitmap.recycle();
        }
        System.gc();
        int bmpWidth = resizeBmp.getWidth();
        int bmpHeight = resizeBmp.getHeight();
        BLog.e("this", "按比例缩小后宽度--" + bmpWidth);
        BLog.e("this", "按比例缩小后高度--" + bmpHeight);
        return resizeBmp;
    }
    public static void saveMyBitmap(String path,String filename, Bitmap bit) {
        File dir=new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last level, so the parent of path must already exist.
            dir.mkdir();
        }
        // The filename is appended directly, so path must end with a separator: "out/" with
        // "a.png" gives out/a.png, but "out" gives outa.png.
        File f = new File(path + filename);
        BLog.e("this", "开始存储路径："+path+filename);
        try {
            f.createNewFile();
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 does not change the output.
            bit.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            BLog.e("this", "存储路径："+path+filename);
        } catch (IOException e1) {
            BLog.e("this","oncreare loss");
            e1.printStackTrace();
        }
    }
}
