/*
 * Shows the installed version and asks a server whether a newer one exists, then offers to
 * download and install it. initView reads the version code and name, and posts the version
 * together with a signed query. A reply code of "1" stores the download URL and shows the update
 * button; any other code shows the about text. The update button downloads an APK to external
 * storage and opens the installer only when the archive has the same package name and signing
 * certificates as the installed app. The about text opens a dialog that can dial a number.
 */
package com.obnelor.controller.fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.utils.HiFiUtil;
import com.obnelor.controller.utils.ShowToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    TextView about;
    TextView versionName;
    private Button btn_update;
    public String down_url;
    /**
     * Starts false; onClick sets it to true before the check that reads it.
     */
    private boolean isUpdate=false;

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView() {
        about = (TextView) mView.findViewById(R.id.about);
        btn_update = (Button) mView.findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        mView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView) mView.findViewById(R.id.title_name)).setText(R.string.act_guanyubrod_1);
        ImageView title_left_iv = (ImageView) mView.findViewById(R.id.title_left_iv);
        mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);
        title_left_iv.setOnClickListener(this);

        about.setOnClickListener(this);
        PackageManager manager = mActivity.getPackageManager();
        PackageInfo info = null;
        int version = 0;
        try {
            info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            // The version code stays 0 if the package lookup fails, and 0 is then what the update
            // check sends.
            version=info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = (TextView) mView.findViewById(R.id.version_name);
        // The string resource contains the token XXX, which is replaced with the installed version
        // name.
        versionName.setText(mActivity.getString(R.string.act_guanyubrod_4).replace("XXX", info.versionName));


        try {
            FinalHttp fh=new FinalHttp();
            AjaxParams ap=new AjaxParams();
            // The version is sent as a form parameter and is also part of the signed query text,
            // so the two must carry the same value.
            ap.put("version",version+"");
            // the sign is the MD5 of the encoded query plus a shared secret
            String url="http://app.example/system/getMobileVersion?app_key=APP_KEY_PLACEHOLDER&sign="+ HiFiUtil.MD5(URLEncoder.encode("app_key=APP_KEY_PLACEHOLDER"+"&version="+version,"UTF-8")+"SIGN_SECRET_PLACEHOLDER");
           fh.post(url, ap, new AjaxCallBack<Object>() {
               @Override
               public void onSuccess(Object o) {
                   super.onSuccess(o);
                   try {
                       String code=new JSONObject(o.toString()).getString("code");
                       String msg=new JSONObject(o.toString()).getString("msg");
                       if (code.equals("1")){
                           String data=new JSONObject(o.toString()).getString("data");
                          // "data" holds a JSON array as a string; only its first element's
                          // url_android is kept for downLoad.
                          JSONObject jo=new JSONObject(new JSONArray(data).get(0).toString());
                           down_url=jo.getString("url_android");
                           isUpdate(true);
                       }else{
                           isUpdate(false);
                       }
                       // The server message is shown as a toast in both branches.
                       ShowToast.show(msg);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }

               }
           });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // downLoad uses down_url, which is set only by a successful check reply with code
                // "1", the same reply that shows this button.
                downLoad();
                isUpdate=true;
                if (isUpdate){
                    btn_update.setVisibility(View.GONE);
                    versionName.setVisibility(View.VISIBLE);
                }
               break;
            case R.id.about:
                dialog();
                break;
            case R.id.title_left_iv:
                mActivity.onBackPressed();
                break;
        }
    }

    private void downLoad() {
        FinalHttp fh=new FinalHttp();
        // The file always has the same name at the root of external storage, so each download
        // writes to that one path.
        fh.download(down_url, Environment.getExternalStorageDirectory()+"/bird.apk", new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                ShowToast.show("开始下载");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ShowToast.show("下载失败");
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                // The installer is opened only for an archive that passes matchesInstalledPackage;
                // any other result shows the failure toast.
                if (!matchesInstalledPackage(file)) {
                    ShowToast.show("下载失败");
                    return;
                }
                ShowToast.show("成功下载");
                Log.e("c123",file.toString());
                Intent intent=new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true only when the archive can be parsed with signatures, names this app's package,
     * and has signatures equal to the installed app's, compared element by element in order. Every
     * other case, including a failed lookup of the installed package, returns false.
     */
    private boolean matchesInstalledPackage(File file) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !mActivity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Keeps exactly one of the about text and the update button visible: true shows the button,
     * false shows the text.
     */
    private void isUpdate(boolean isupdate){
        if (isupdate){
            about.setVisibility(View.GONE);
            btn_update.setVisibility(View.VISIBLE);
        }else{
            about.setVisibility(View.VISIBLE);
            btn_update.setVisibility(View.GONE);
        }
    }

    /**
     * The same string resource is both the dialog message and the number dialed, so changing it
     * changes both.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getResources().getString(R.string.act_guanyubrod_6));
        builder.setPositiveButton(getResources().getString(R.string.act_guanyubrod_7),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.act_guanyubrod_8),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL only opens the dialer with the number filled in; the call is
                        // not placed here.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.act_guanyubrod_6)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }
}
