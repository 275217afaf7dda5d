/*
 * Adds nothing to LoadingDialog; the constructor only passes the context on, so both behave the
 * same.
 */
package com.obnelor.controller.dialog;

import android.content.Context;

import com.obnelor.controller.utils.LoadingDialog;

/**
 * The loading dialog of the app lists (Opendialog / Removedialog), same as utils.LoadingDialog.
 */
public class LoadingDialog2 extends LoadingDialog {
    public LoadingDialog2(Context context) {
        super(context);
    }
}
