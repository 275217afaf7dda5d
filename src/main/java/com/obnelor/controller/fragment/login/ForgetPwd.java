/*
 * Lets the user request an SMS code for a phone number and, when the server accepts, opens
 * RegisterFragment for that number. The mode string from the arguments sets the SMS type ("reset"
 * or "register") and is passed on to the next screen. A worker thread makes the blocking request
 * and posts the result or failure to handler, which shows the message and runs the fragment
 * transaction.
 */
package com.obnelor.controller.fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.UserMes;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.SendMessage;
import com.obnelor.controller.utils.ShowToast;

import java.io.IOException;

/**
 * 忘记密码界面
 */

public class ForgetPwd extends BaseFragment {
    /**
     * Copied from the "user_update_register_password" argument in initView. Both the worker thread
     * and the handler read it, and it is forwarded under the same key.
     */
    String operaterMode;
    private EditText phoneInput;
    private ImageView iconView;
    private Button button;
    /**
     * Message codes that tell handler whether the worker got a reply (SMS_ok, carrying a UserMes)
     * or hit an IOException (SMS_err).
     */
    static int SMS_ok = 0x10;
    static int SMS_err = 0x11;
    /**
     * A no-arg Handler binds to the Looper of the thread that constructs the fragment, so the
     * toast and fragment transaction below run there rather than on the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SMS_ok) {
                UserMes bean = (UserMes) msg.obj;
                DensityUtil.makeText(bean.getMsg());
                // Only a reply code of 1 moves on to registration. Any other code just shows the
                // server's message.
                if (bean.getCode() == 1) {
                    RegisterFragment regFragment = new RegisterFragment();
                    Bundle bundle = new Bundle();
                    // The number is read from the field again when the reply arrives, not taken
                    // from the request.
                    bundle.putString("phone", phoneInput.getText().toString());
                    bundle.putString("user_update_register_password",operaterMode);
                    regFragment.setArguments(bundle);
                    mActivity.add(regFragment, true, 0, 0);
                }
            } else if (msg.what == SMS_err) {
                ShowToast.show("网络异常");
            }
        }
    };

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_forget;
    }

    @Override
    protected void initView() {
        // This guard returns before any view is bound. With a missing or empty mode, the button
        // gets no listener and the screen does nothing.
        if (TextUtils.isEmpty(getArguments().getString("user_update_register_password"))){
            DensityUtil.makeText("参数错误");
            return;
        }else {
            operaterMode = getArguments().getString("user_update_register_password");
        }
        phoneInput = (EditText) mView.findViewById(R.id.item_shuru_et1);
        iconView = (ImageView) mView.findViewById(R.id.item_shuru_iv1);
        button = (Button) mView.findViewById(R.id.wangji_bt1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be exactly 11 characters. For example, a 10-digit entry fails
                // the length check, and an empty field fails it too.
                if (phoneInput.getText().toString().isEmpty() || phoneInput.getText().toString().length() != 11) {
                    ShowToast.show("请正确输入手机号");
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserMes user_message = null;
                            // Both update modes ask for a "reset" SMS and "user_register" asks for
                            // "register". Any other mode leaves user_message null, and that null
                            // is still posted as SMS_ok.
                            if(operaterMode.equals("user_update_password")||operaterMode.equals("user_update_password_update")){
                                user_message = SendMessage.getSMS(phoneInput.getText().toString(),"reset");
                            }else if (operaterMode.equals("user_register")){
                                user_message = SendMessage.getSMS(phoneInput.getText().toString(),"register");
                            }
                            handler.obtainMessage(SMS_ok, user_message).sendToTarget();
                        } catch (IOException e) {
                            // Only an IOException is turned into SMS_err.
                            handler.obtainMessage(SMS_err).sendToTarget();
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Finishes the whole hosting activity, not just this fragment.
        mView.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
}
