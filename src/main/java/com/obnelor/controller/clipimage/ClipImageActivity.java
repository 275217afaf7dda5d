/*
 * Shows the image file named by the "path" intent extra, turned upright from its EXIF orientation,
 * inside a ClipImageLayout for cropping. On OK the clipped bitmap is compressed to a JPEG with a
 * timestamp name under the external "face" folder and uploaded asynchronously through the OSS
 * client. When the upload succeeds, a background thread passes the resulting address to
 * FragmentBirdMessage.isSuccessHead for the current user. That thread reports back through handler
 * with the http_succes or http_err code, which shows a toast, closes the loading dialog and
 * finishes the activity when the server returns code 1. Dismissing the loading dialog cancels the
 * upload task.
 */
package com.obnelor.controller.clipimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.login.FragmentBirdMessage;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.LoadingDialog;
import com.obnelor.controller.utils.TouXianUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 裁剪主页面
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    /**
     * 裁剪后的地址
     */
    public static final String RESULT_PATH = "crop_image";
    public static final String newimageurl = "newimageurl";
    /**
     * Intent extra that onCreate reads the source image path from.
     */
    private static final String KEY = "path";

    private ClipImageLayout mClipImageLayout = null;
    /**
     * Set once by getImPath so the compressed file, the upload key and the final address all share
     * one name.
     */
    private String imageName = null;

    /**
     * Message codes sent from XiuGai to handler; http_err is used for both a missing user and an
     * IOException.
     */
    static int http_succes = 1;
    static int http_err = 2;


    public static void startActivity(Activity c, String path, int code) {

    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * views and the dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == http_succes) {
                GeRenXiuGaiBean bean = (GeRenXiuGaiBean) msg.obj;
                if (bean != null) {
                    // Only code 1 closes the screen; the server's message is shown either way, so
                    // a failed update leaves the user on the crop view with its reason.
                    if(bean.getCode()==1){
                        finish();
                    }
                    DensityUtil.makeText(ClipImageActivity.this,bean.getMsg());
                } else {
                    DensityUtil.makeText(ClipImageActivity.this,"网络请求失败");
                }
                // dialog is always set here, because messages are only sent after upTouxian, which
                // onClick calls after startDiaLog.
                dialog.Removedialog();
            }else if(msg.what == http_err){
                DensityUtil.makeText(ClipImageActivity.this,"网络请求失败");
                dialog.Removedialog();
            }
        }
    };

    RelativeLayout mytitle_home;
    TextView mytitle_name;

    /**
     * 设置我的标题头
     */
    private void initTitle() {
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);//隐藏头右边视图布局
        findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);
        mytitle_name = (TextView) findViewById(R.id.title_name);
        mytitle_name.setText(getResources().getString(R.string.gerendetails_12));
        ImageView title_left_iv=(ImageView)findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    LoadingDialog dialog;
    /**
     * A new dialog is made on each OK press; its dismiss listener cancels the current upload task
     * if one has started.
     */
    private void startDiaLog(){
        dialog = new LoadingDialog(this);
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(task!=null){
                    task.cancel();
                }
            }
        });
    }

    RelativeLayout rlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);
        initTitle();
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        String path = getIntent().getStringExtra(KEY);

        // A null path is allowed here: readBitmapDegree returns 0 and createBitmap returns null,
        // which finishes the activity.
        int degree = readBitmapDegree(path);

        Bitmap bitmap = createBitmap(path);

        if(bitmap != null) {
            // At 0 degrees the decoded bitmap is used directly, avoiding a rotated copy.
            if (degree == 0) {
                mClipImageLayout.setImageBitmap(bitmap);
            } else {
                Bitmap duiqi = rotateBitmap(degree, bitmap);
                mClipImageLayout.setImageBitmap(duiqi);
            }
        } else {
            finish();
        }

        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.cancleBtn).setOnClickListener(this);
    }
    /**
     * Built from the current time in milliseconds; for example, 123456 gives "123456.jpg". Later
     * calls return the same name.
     */
    String getImPath() {
        if (TextUtils.isEmpty(imageName)) {
            imageName = System.currentTimeMillis() + ".jpg";
        }
        return imageName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            Bitmap resizedBitmap = mClipImageLayout.clip();
            String path = Environment.getExternalStorageDirectory() + "/face/";
            // The dialog and upload start only when compression reports success; otherwise the
            // user is asked to pick another image.
            if(TouXianUtil.compressBiamp2(resizedBitmap, getImPath(), path,500)){
                startDiaLog();
                dialog.Opendialog();
                upTouxian(path);
            }else{
                DensityUtil.makeText(this,"图片压缩出错，请重新选择，或者更改图片格式");
            }
        }

        if (v.getId() == R.id.cancleBtn) {
            finish();
        }

        if (v.getId() == R.id.cancleBtn) {
            finish();
        }
    }
    OSSAsyncTask task;
    public void upTouxian(String path) {
        String upFileName = "obnelor-img";
        String objectName = "face/"+getImPath();
        // The local file is path plus the same name the compression step wrote to, and the object
        // key puts it under "face/".
        final PutObjectRequest put = new PutObjectRequest(upFileName, objectName, path+getImPath());
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                BLog.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // Kept in a field so the dialog's dismiss listener can cancel it.
        task = TouXianUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                BLog.e("PutObject", "UploadSuccess-----　　　" + result.getETag());
                String image = "http://media-bucket.example/face/";
                // The address sent to the server is the fixed prefix plus the same file name used
                // for the object key.
                XiuGai(image+getImPath());
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    DensityUtil.makeText(ClipImageActivity.this,"本地网络异常");
                }
                if (serviceException != null) {
                    // 服务异常
                    BLog.e("ErrorCode", serviceException.getErrorCode());
                    BLog.e("RequestId", serviceException.getRequestId());
                    BLog.e("HostId", serviceException.getHostId());
                    BLog.e("RawMessage", serviceException.getRawMessage());
                    DensityUtil.makeText(ClipImageActivity.this,"服务器异常");
                }
                // The dialog closes on any upload failure, whether the error was local, from the
                // service, or both.
                ClipImageActivity.this.dialog.Removedialog();
            }
        });
    }

    /**
     * Runs the network call off the main thread. When a user bean exists and the call returns, the
     * result goes to handler as http_succes, even if it is null, and the method returns. A missing
     * user or an IOException falls through to http_err, so each run posts exactly one message.
     */
    private void XiuGai(final String path){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    if(MyApp.getUerBean()!=null){
                        GeRenXiuGaiBean falg = FragmentBirdMessage.isSuccessHead(HttpUtil.http_gerentouxian, MyApp.getUerBean().getId(), "face", path);
                        handler.obtainMessage(http_succes,falg).sendToTarget();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage( http_err ).sendToTarget();
            }
        }.start();
    }

    /**
     * Decodes the file at full size (inSampleSize 1) through its file descriptor, and closes the
     * stream in finally. It returns null for a null path, an IOException or a file BitmapFactory
     * cannot decode.
     */
    private Bitmap createBitmap(String path) {

        Bitmap bitmap = null;

        if(path != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inDither = false;
            opts.inPurgeable = true;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Maps EXIF orientation to clockwise degrees: 90, 180 or 270 for the plain rotations, and 0
     * for normal, flipped, transposed or unknown values or when the file cannot be read.
     */
    private int readBitmapDegree(String path){
        int degree = 0;
        if (path == null) {
            return degree;
        }

        try {
            ExifInterface interface1;
            interface1 = new ExifInterface(path);
            int orient_deg;
            int orient= interface1.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orient){
                default:
                    orient_deg=0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orient_deg=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orient_deg=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orient_deg=270;
                    break;
            }
            degree = orient_deg;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Returns a new bitmap drawn through the rotation matrix; for 90 or 270 the width and height
     * swap, so a 400x300 image becomes 300x400.
     */
    private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return resizedBitmap;
    }
}
