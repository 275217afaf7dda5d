/*
 * Wraps one Dialog styled as a spinner; open and remove check isShowing, so repeated calls do
 * nothing extra.
 */
package com.obnelor.controller.utils;

import android.app.Dialog;
import android.content.Context;

import com.obnelor.controller.R;

/**
 * A small spinner dialog shown while a request runs. Removedialog may be called from worker
 * threads: Dialog.dismiss hands itself to the dialog's own thread.
 */
public class LoadingDialog {
    private Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.loading_dialog);
        // Touches outside do not close it; setCancelable is not changed, so the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void Opendialog() {
        // Only shows when not already showing, so overlapping requests do not stack dialogs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void Removedialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
