/*
 * Builds a full-screen dialog over the given activity from windows_dialog_right, titled with the
 * saved "wifiname" preference, shows it and returns it so the caller can dismiss it later. The
 * remote button opens ControlFragment through the main activity. The disconnect button clears the
 * shared socket and saves state "close".
 */
package com.obnelor.controller.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.SharePreferenceUtil;

import java.io.IOException;
import java.net.Socket;

/**
 * Panel at the right edge shown by the title icon while connected: the box's name, the remote
 * control and disconnect. A tap beside the panel closes it.
 */
public class WindowsDialogRight {

    public static Dialog show(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.Dialog_FullScreen);
        View view = View.inflate(activity, R.layout.windows_dialog_right, null);
        final SharePreferenceUtil sp = new SharePreferenceUtil();
        ((TextView) view.findViewById(R.id.dialog_right_name)).setText(activity.getString(R.string.device_connected_to, sp.getString("wifiname")));
        // The root view dismisses on any tap its child buttons do not take, which is how a tap
        // beside the panel closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_right_remote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Null arguments make ControlFragment show MyApp's music bundle, the list now
                // playing; this needs MyApp's main activity to have been recorded.
                MyApp.getMainActivity().goSubPage(ControlFragment.class, null);
            }
        });
        view.findViewById(R.id.dialog_right_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Socket socket = MyApp.getmSocket();
                // The socket is cleared in MyApp before it is closed, so code calling getmSocket
                // sees null (not connected) at once; setmSocket(null) also drops the cached
                // reader.
                MyApp.setmSocket(null);
                sp.saveString("state", "close");
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                DensityUtil.makeText("已断开连接");
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
