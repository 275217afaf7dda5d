/*
 * Shows a bottom popup with seven input-source buttons for a connected device. Building it also
 * starts a DeviceSearcher thread whose found devices are added on the UI thread to deviceBeenm,
 * the list backing nsdAdapter; threadInterrupt interrupts that thread. A tap maps the button to a
 * mode number from 0 to 6, closes the popup, and sends a JSON command through JSON_put.putParse.
 * If setShowControlFlag(true) was called and both the activity and the socket exist, it then opens
 * ControlFragment.
 */
package com.obnelor.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelor.controller.NSD.DeviceBean;
import com.obnelor.controller.NSD.DeviceSearcher;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.NSDAdapter;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HdmiPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mview;
    /**
     * The views are ordered to match c_hdmi0 to c_hdmi6, which map to modes 0 to 6 in onClick.
     */
    private final TextView hdmi0, hdmi1, hdmi2, hdmi3, cox, fiber, aux;
    List<DeviceBean> deviceBeenm = new ArrayList<DeviceBean>();
    Context context = null;
    private NSDAdapter nsdAdapter;
    DeviceSearcher deviceSearcherm;
    /**
     * When true, a source pick also opens ControlFragment; it defaults to false.
     */
    private boolean controlFlag = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            nsdAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Hdmi弹窗
     *
     * @param context
     */
    public HdmiPopupWindow(Activity context) {
        super(context);
        this.context = context;
        deviceBeenm.clear();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mview = inflater.inflate(R.layout.dialog_hdmi, null);

        hdmi0 = (TextView) mview.findViewById(R.id.c_hdmi0);
        hdmi1 = (TextView) mview.findViewById(R.id.c_hdmi1);
        hdmi2 = (TextView) mview.findViewById(R.id.c_hdmi2);
        hdmi3 = (TextView) mview.findViewById(R.id.c_hdmi3);
        cox = (TextView) mview.findViewById(R.id.c_hdmi4);
        fiber = (TextView) mview.findViewById(R.id.c_hdmi5);
        aux = (TextView) mview.findViewById(R.id.c_hdmi6);

        hdmi0.setOnClickListener(this);
        hdmi1.setOnClickListener(this);
        hdmi2.setOnClickListener(this);
        hdmi3.setOnClickListener(this);
        cox.setOnClickListener(this);
        fiber.setOnClickListener(this);
        aux.setOnClickListener(this);


        // 设置弹窗的View
        this.setContentView(mview);
        // 设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗的高
        this.setHeight(DensityUtil.dip2px(170));
        // 设置弹窗可点击
        this.setFocusable(true);
        // 设置弹窗动画效果
        this.setAnimationStyle(R.style.WifiPopuwindowDialog);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0b00000000);
        // 设置弹窗的背景
        this.setBackgroundDrawable(dw);

        // The adapter is built over deviceBeenm itself, so adding to that list and calling
        // notifyDataSetChanged updates the view.
        nsdAdapter = new NSDAdapter(deviceBeenm, context);

        // findDevice is handed off to runOnUiThread because the list and adapter may only be
        // changed on the UI thread. It uses the Activity parameter, because the context field is
        // typed only as Context.
        deviceSearcherm = new DeviceSearcher() {
            @Override
            protected void findDevice(final DeviceBean device) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceBeenm.add(device);
                        nsdAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        // The searcher starts as soon as the popup is built, before it is shown, and keeps running
        // until threadInterrupt is called.
        deviceSearcherm.start();
    }

    public void setShowControlFlag(boolean flag) {
        controlFlag = flag;
    }

    /**
     * All three conditions must hold; with a null activity or socket, the command is still sent
     * but no control page is added.
     */
    private void showControl() {
        if (controlFlag && MyApp.getmActivity() != null && MyApp.getmSocket() != null) {
            MyApp.getmActivity().add(new ControlFragment(), true, 0, 0);
        }
    }

    public void threadInterrupt() {
        deviceSearcherm.interrupt();
    }

    @Override
    public void onClick(View v) {
        // Mode 1 is the default for an unmatched view id. The command below is sent for every
        // click.
        int mode = 1;
        switch (v.getId()) {
            case R.id.c_hdmi0:
                mode = 0;
                this.dismiss();
                break;
            case R.id.c_hdmi1:
                mode = 1;
                this.dismiss();
                break;
            case R.id.c_hdmi2:
                mode = 2;
                this.dismiss();

                break;
            case R.id.c_hdmi3:
                mode = 3;
                this.dismiss();

                break;
            case R.id.c_hdmi4:
                mode = 4;
                this.dismiss();

                break;
            case R.id.c_hdmi5:
                mode = 5;
                this.dismiss();

                break;
            case R.id.c_hdmi6:
                mode = 6;
                this.dismiss();

                break;
            default:
                break;
        }
        // The command fields are all strings, with curMode "4" and curAction "11". For example,
        // tapping c_hdmi2 sends mode "2".
        JSONObject object = new JSONObject();
        try {
            object.put("curMode", "4");
            object.put("curAction", "11");
            object.put("mode", "" + mode);
            JSON_put.putParse(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the command is queued and after the popup has been dismissed.
        showControl();
    }
}
