/*
 * Edits one profile field. The arguments give the display name, the current value and an index.
 * isName turns the display name into a server field key, and a worker thread posts the new value
 * for MyApp's current user id through JSON_put.isSuccess. The main-thread Handler closes the
 * loading dialog; on code 1 it goes back and calls the optional UpdateInfo listener so the caller
 * can refresh. The dialog is opened on click and is removed on every path: success, failure or a
 * rejected email.
 */
package com.obnelor.controller.fragment.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.GeRenXiuGaiBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.LoadingDialog;

import java.io.IOException;

//修改个人信息
public class UpdateInfoFrament extends BaseFragment{
    EditText valueInput;
    ImageView iconView;
    Button button;
    RelativeLayout mytitle_home;
    TextView mytitle_name;
    RelativeLayout rlt;
    /**
     * Optional listener set through setUpdateInfo; when it is null, a successful save just goes
     * back.
     */
    private UpdateInfo updateInfo;

    String name,value;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_gerenxiugai;
    }

    @Override
    protected void initView() {
        // name must be present, because equals is called on it below and in isName.
        name=getArguments().getString("name");
        value=getArguments().getString("value");
        index=getArguments().getInt("index");
        ImageView back=(ImageView)mView.findViewById(R.id.title_left_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Converts 35 dp to pixels for the screen density.
        back.getLayoutParams().width= DensityUtil.dip2px(mActivity,35);
        mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);
        mView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        ((TextView)mView.findViewById(R.id.title_name)).setText(name);
        dialog =  new LoadingDialog(mActivity);
        valueInput = (EditText) mView.findViewById(R.id.item_shuru_et1);
        iconView = (ImageView) mView.findViewById(R.id.item_shuru_iv1);
        // A null value leaves the input empty.
        if (value!=null){
            valueInput.setText(value);
        }
        if (name.equals("电话")){
            iconView.setImageResource(R.mipmap.icon_21);
        }else if(name.equals("邮箱")){
            iconView.setImageResource(R.mipmap.icon_22);
        }
        button = (Button) mView.findViewById(R.id.wangji_bt1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens before the thread starts; each exit path of the thread and the
                // Handler removes it.
                dialog.Opendialog();
                XiuGai();
            }
        });
    }
    LoadingDialog dialog;
    int index=-1;
    /**
     * Sends exactly one of http_succes or http_err, except that an invalid email returns early
     * after removing the dialog itself.
     */
    private void XiuGai(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // A label missing from isName's table gives null, skips the request and falls
                    // through to http_err.
                    if (isName(name)!=null){
                        if(name.equals(getResources().getString(R.string.gerendetails_7))){
                            if (!valueInput.getText().toString().contains("@")||!valueInput.getText().toString().contains(".")){
                                DensityUtil.makeText("邮箱格式错误！");
                                dialog.Removedialog();
                                return;
                            }
                        }
                        // Blocking network call; its result is posted even when null, and the
                        // Handler treats null as a failed request.
                        GeRenXiuGaiBean falg= JSON_put.isSuccess(HttpUtil.http_gerenxiugai,MyApp.getUerBean().getId(),isName(name),valueInput.getText().toString());
                        handler.obtainMessage(http_succes,falg).sendToTarget();
                        // Returning here skips the http_err send below, which is reached only
                        // after an IOException or for an unknown label.
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(http_err).sendToTarget();
            }
        }.start();
    }

    /**
     * Compares the display name against string resources, so the match follows the strings for the
     * current locale. Returns the server key, or null for any other label.
     */
    private String isName(String name) {
        String str = null;
        if (name.equals(getResources().getString(R.string.gerendetails_6))) {
            str = "addr";
        } else if (name.equals(getResources().getString(R.string.gerendetails_7))) {
            str = "email";
        } else if (name.equals(getResources().getString(R.string.gerendetails_9))) {
            str = "birthday";
        } else if (name.equals(getResources().getString(R.string.gerendetails_10))) {
            str = "hobby";
        } else if (name.equals(getResources().getString(R.string.gerendetails_11))) {
            str = "sign";
        } else if (name.equals(getResources().getString(R.string.gerendetails_3))) {
            str = "nickname";
        }
        return str;
    }
    /**
     * what-values for this Handler's Messages.
     */
    static  int  http_succes=1;
    static  int  http_err=2;
    Handler   handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what== http_succes){
                GeRenXiuGaiBean bean= (GeRenXiuGaiBean) msg.obj;
                if (bean!=null){
                    if (bean.getCode()==1){
                        // Leaves the screen first, then lets the listener refresh whatever it
                        // shows.
                        mActivity.onBackPressed();
                        if (updateInfo!=null){
                            updateInfo.update();
                        }
                    }
                    DensityUtil.makeText(mActivity,bean.getMsg());
                }else {
                    DensityUtil.makeText(mActivity,"网络请求失败");
                }
                // Removed after any http_succes reply, whether its code was 1 or not.
                dialog.Removedialog();
            }else if (msg.what ==http_err ){
                DensityUtil.makeText(mActivity,"网络请求失败");
                dialog.Removedialog();
            }
        }
    };
    /**
     * 更新数据
     */
    public interface UpdateInfo {
        public void update();
    }

    /**
     * Must be called before a save completes for the listener to be notified; passing null turns
     * notification off.
     */
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
