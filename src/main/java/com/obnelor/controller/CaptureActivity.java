/*
 * Shows a hint and, when started with a non-empty RESULT text, hands it to DESUtils.login together
 * with a handler; the handler's reply shows a toast and closes the page.
 */
package com.obnelor.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.obnelor.controller.utils.DESUtils;
import com.obnelor.controller.utils.ShowToast;

/**
 * 扫一扫: logs the box in with the code shown on its screen. The camera is a device: the scanned
 * text comes in as the extra RESULT (what a scanner hands on), and is passed to DESUtils.login,
 * which answers LOGIN or LOGIN_ERR.
 */
public class CaptureActivity extends Activity {
    public static final int LOGIN = 1;
    public static final int LOGIN_ERR = 2;
    public static final String RESULT = "result";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only LOGIN counts as success; LOGIN_ERR and any other code show the failure text.
            ShowToast.show(getString(msg.what == LOGIN ? R.string.capture_login_ok : R.string.capture_login_err));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText(R.string.capture_hint);
        setContentView(hint);
        String result = getIntent().getStringExtra(RESULT);
        // With no or an empty RESULT nothing is sent and the page stays open showing only the
        // hint.
        if (!TextUtils.isEmpty(result)) {
            DESUtils.login(result, handler);
        }
    }
}
