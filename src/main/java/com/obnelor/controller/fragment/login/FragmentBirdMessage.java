/*
 * Shows the signed-in user's profile as a list and routes each row to its editor. On every resume,
 * a worker thread fetches the profile by the id held in MyApp and posts it to handler. The handler
 * rebuilds the rows and stores the fresh bean back in MyApp. Tapping the avatar row opens a
 * camera/gallery popup whose picture goes to ClipImageActivity. The password row opens ForgetPwd.
 * The birthday position opens a date picker that posts the chosen date back to handler for a POST.
 * Other rows open UpdateInfoFrament, whose callback reloads the profile. The static time field
 * keeps the camera's output filename the same between launching the capture and reading its
 * result.
 */
package com.obnelor.controller.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.GeRenDetailsAdapter;
import com.obnelor.controller.clipimage.ClipImageActivity;
import com.obnelor.controller.entity.BaseBean;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.GrRenAdapterBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.controller.entity.UserMes;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.ShowToast;
import com.obnelor.controller.view.DateTimePickDialogUtil;
import com.obnelor.controller.view.XListView;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentBirdMessage extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult acts on TAKE_PICTURE (1) and
     * IMAGE_OPEN (3); NEW_USER (10) is used only to launch the crop screen.
     */
    private final int IMAGE_OPEN = 3;
    private final int NEW_USER = 10;
    /**
     * GeRen (0x01), http_succes (0x11), http_err (0x22) and myDateTime (0x08) are distinct message
     * codes, so at most one branch of handler matches a message.
     */
    private static int GeRen = 0x01;
    private RelativeLayout mytitle_home;
    private TextView mytitle_name;
    private LinearLayout ll_popup;
    private PopupWindow pop;
    private XListView mXLV;
    private TextView mTV;
    static int http_succes = 0x11;
    static int http_err = 0x22;
    /**
     * The handler expects a String date in msg.obj for this code. The handler itself is what gets
     * passed to DateTimePickDialogUtil.
     */
    public static int myDateTime = 0x08;
    private static final int TAKE_PICTURE = 1;
    /**
     * Rows are added in a fixed order: avatar, nickname, username, password, address, email,
     * phone, birthday, hobby, signature.
     */
    List<GrRenAdapterBean> lists1 = new ArrayList<GrRenAdapterBean>();
    GeRenDetailsAdapter madapter = null;
    ThreadLocal<GeRenDetailsAdapter> imLocalThread = new ThreadLocal<>();
    /**
     * This is the starting date for the picker. It is replaced by the server's birthday once one
     * containing both 年 and 月 arrives.
     */
    private String initEndDateTime = "1990年8月23日";

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_bird_user;
    }

    @Override
    protected void initView() {
        // View lookups and the popup are set up once here. Profile data is loaded in onResume
        // instead, so returning from the crop or edit screens refreshes the list.
        mXLV = (XListView) mView.findViewById(R.id.geRen_XLV);
        mTV = (TextView) mView.findViewById(R.id.geRen_Go);
        initPopup();
        initTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        setInitData();
    }

    private void initTitle() {
        mytitle_name = (TextView) mView.findViewById(R.id.title);
        mytitle_name.setText(getResources().getString(R.string.gerendetails_1));
        mytitle_home = (RelativeLayout) mView.findViewById(R.id.mytitle_home);
        mytitle_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * Rebuilds the rows from a fetched bean, publishes the bean through MyApp.setUerBean, and
     * installs a new adapter each time. Any exception is caught. For example, a null birthday
     * throws at the contains check after the adapter is already set, so only the picker default is
     * left unchanged.
     */
    private void initView(UerBean bean) {
        try {
            MyApp.setUerBean(bean);
            lists1.clear();
            mXLV.setPullLoadEnable(false);
            mXLV.setPullRefreshEnable(false);
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_2), bean.getFace()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_3), bean.getNickname()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_4), bean.getUsername()));
            // The password row always shows a fixed mask, never a value from the bean.
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_5), "******"));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_6), bean.getAddr()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_7), bean.getEmail()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_8), bean.getPhone()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_9), bean.getBirthday()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_10), bean.getHobby()));
            lists1.add(new GrRenAdapterBean(getResources().getString(R.string.gerendetails_11), bean.getSign()));
            madapter = new GeRenDetailsAdapter(getActivity(), lists1);
            imLocalThread.set(madapter);
            mXLV.setAdapter(madapter);
            mXLV.setOnItemClickListener(this);
            if(bean.getBirthday().contains("年") && bean.getBirthday().contains("月")){
                initEndDateTime = bean.getBirthday();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup spans the screen width and is shown at the bottom in onItemClick. A background
     * drawable is set alongside focusable and outside-touchable so that taps outside it dismiss
     * it.
     */
    private void initPopup() {
        pop = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.iteam_popwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Every dismiss path also clears the slide-in animation that onItemClick starts on
        // ll_popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 拍照按钮
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 相册按钮
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开图片选择器
                Intent intentUpdateImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image comes back in onActivityResult under IMAGE_OPEN.
                startActivityForResult(intentUpdateImage, IMAGE_OPEN);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * The filename comes from the static time value, which is set on first use. For example, time
     * 12345 gives "12345.jpg". Because time is static and only updateTime changes it, photo() and
     * the TAKE_PICTURE result build the same name.
     */
    public static String getTmpPath() {
        BLog.e("time:", time + ".jpg");
        if (time == null) {
            updateTime();
        }
        return time + ".jpg";
    }

    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), getTmpPath())));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    public static final String TMP_PATH = ".jpg";
    static Long time;

    public static void updateTime() {
        time = System.currentTimeMillis();
    }

    /**
     * The crop screen gets a filesystem path, not a URI. Its NEW_USER result is not handled in
     * this class.
     */
    private void startCropImageActivity(String path) {
        Intent intentUpdateImage = new Intent(mActivity, ClipImageActivity.class);
        intentUpdateImage.putExtra("path", path);
        startActivityForResult(intentUpdateImage, NEW_USER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == getActivity().RESULT_OK) {
                    // The path is rebuilt with the same getTmpPath(), so it points to the file the
                    // camera wrote.
                    String pathImage = Environment.getExternalStorageDirectory() + "/" + getTmpPath();
                    startCropImageActivity(pathImage);
                }
                break;

            case IMAGE_OPEN:
                if (resultCode == getActivity().RESULT_OK) {
                    Uri uri = data.getData();
                    // Only URIs with an authority are queried. The DATA column of the first row
                    // gives the file path, and a null cursor ends handling without cropping.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (null == cursor) {
                            return;
                        }
                        cursor.moveToFirst();
                        String pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        startCropImageActivity(pathImage);
                    }
                }
                break;
        }
    }

    /**
     * The fetch runs only when MyApp already holds a user, whose id goes in the query string. An
     * IOException is only logged, and no message is posted.
     */
    private void setInitData() {
        if (MyApp.getUerBean() != null) {
            mXLV.setVisibility(View.VISIBLE);
            mTV.setVisibility(View.GONE);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        BaseBean bean = getMyDetail(HttpUtil.http_gerendetails + "?id=" + MyApp.getUerBean().getId());
                        handler.obtainMessage(GeRen, bean).sendToTarget();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (GeRen == msg.what) {
                BaseBean bean = (BaseBean) msg.obj;
                // The bean is null when the HTTP status was not successful. In that case, or when
                // the code is not 1, the list is left as it is.
                if (bean != null && bean.getCode() == 1) {
                    initView(bean.getData());
                }
            }
            if(msg.what == myDateTime){
                String time = (String) msg.obj;
                XiuGai(time);
            }
            if (msg.what == http_succes) {
                UserMes bean = (UserMes) msg.obj;
                if (bean != null) {
                    if (bean.getCode() == 1) {
                        // A successful update triggers a full reload, so the list shows the new
                        // value. The server's message is shown whatever the code.
                        setInitData();
                    }
                    ShowToast.show(bean.getMsg());
                } else {
                    ShowToast.show("网络请求失败");
                }
            } else if (msg.what == http_err) {
                ShowToast.show("网络请求失败");
            }
        }
    };

    /**
     * Blocking GET with a new OkHttpClient per call, so it must run off the UI thread. A
     * successful response body is parsed as BaseBean; any other status returns null.
     */
    public static BaseBean getMyDetail(String url) throws IOException {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request;
        Request.Builder builder = new Request.Builder();
        request = builder.get().url(url).build();
        Response response = mOkHttpClient.newCall(request).execute();
        BaseBean bean = null;
        if (response.isSuccessful()) {
            String json = response.body().string();
            BLog.e("this", "数据为" + json);
            Gson gson = new Gson();
            bean = gson.fromJson(json, BaseBean.class);
        } else {
            BLog.e("this", "数据为" + bean);
        }
        return bean;
    }

    /**
     * Sends the picked date as the "birthday" field on a worker thread. The result goes to handler
     * as http_succes, or as http_err on IOException.
     */
    private void XiuGai(String time){
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        UserMes falg = isSuccess(HttpUtil.http_gerenxiugai, MyApp.getUerBean().getId(),"birthday", time);
                        handler.obtainMessage(http_succes, falg).sendToTarget();
                    } catch (final IOException e) {
                        e.printStackTrace();
                        handler.obtainMessage(http_err).sendToTarget();
                    }
                }
            }.start();
    }

    /**
     * Blocking form POST of the user id plus one named field. For example, name "birthday" and
     * content "1990年8月23日" give the form fields id and birthday. The reply is parsed as UserMes,
     * or null on a non-success status.
     */
    public static UserMes isSuccess(String url, String id, String name, String content) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("id", id)
                .add(name, content)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        Response response = mOkHttpClient.newCall(request).execute();
        UserMes bean = null;
        if (response.isSuccessful()) {
            String json = response.body().string();
            Gson gson = new Gson();
            bean = gson.fromJson(json, UserMes.class);
        }
        return bean;
    }

    /**
     * Sends the same id-plus-one-field POST as isSuccess, but parses the reply as GeRenXiuGaiBean.
     */
    public static GeRenXiuGaiBean isSuccessHead(String url, String id, String name, String content) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("id", id)
                .add(name, content)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        Response response = mOkHttpClient.newCall(request).execute();
        GeRenXiuGaiBean bean = null;
        if (response.isSuccessful()) {
            String json = response.body().string();
            Gson gson = new Gson();
            bean = gson.fromJson(json, GeRenXiuGaiBean.class);
        }
        return bean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GrRenAdapterBean bean = (GrRenAdapterBean) parent.getAdapter().getItem(position);
        if (bean != null) {
            // The "name" entry of the "xiaoniao" preferences (empty if absent) is forwarded to
            // UpdateInfoFrament as "phone".
            SharedPreferences sp = mActivity.getSharedPreferences("xiaoniao", Context.MODE_PRIVATE);
            String str = sp.getString("name", "");
            // Avatar and password rows are matched by title text. The remaining rows are matched
            // by adapter position: 8 opens the date picker, 3 and 7 open nothing, and every other
            // position opens UpdateInfoFrament.
            if (bean.getTitle().equals("头像")) {
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_translate_in));
                pop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            } else if (bean.getTitle().equals("密码")) {
                ForgetPwd updatePassword = new ForgetPwd();
                Bundle findbd = new Bundle();
                // This mode makes ForgetPwd request a "reset" SMS and pass the same mode on to
                // RegisterFragment.
                findbd.putString("user_update_register_password", "user_update_password_update");
                updatePassword.setArguments(findbd);
                mActivity.add(updatePassword, true, 0, 0);
            } else if (position == 8) {//生日
                        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(mActivity, initEndDateTime);
                        dateTimePicKDialog.dateTimePicKDialog(handler);
            } else if (position != 3 && position != 7) {
                Bundle bundle = new Bundle();
                bundle.putString("name", bean.getTitle());
                bundle.putString("value", bean.getCount());
                bundle.putString("phone", str);
                bundle.putInt("index", position);
                UpdateInfoFrament updateInfoFrament = new UpdateInfoFrament();
                updateInfoFrament.setUpdateInfo(updateInfom);
                updateInfoFrament.setArguments(bundle);
                mActivity.add(updateInfoFrament, true, 0, 0);
            }
        }
    }

    /**
     * When UpdateInfoFrament calls update(), the profile is fetched again through setInitData.
     */
    UpdateInfoFrament.UpdateInfo updateInfom = new UpdateInfoFrament.UpdateInfo() {
        @Override
        public void update() {
            setInitData();
        }
    };
}
