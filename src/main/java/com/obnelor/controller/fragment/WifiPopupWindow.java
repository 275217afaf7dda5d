/*
 * Shows a bottom popup listing devices found by a DeviceSearcher and lets the user connect to or
 * disconnect from one over TCP. The searcher starts during construction and reports each device
 * through findDevice, which appends it to the adapter's list on the UI thread. A tapped row is
 * handled on a background thread. If the shared MyApp socket already points at that device, the
 * thread closes it; otherwise it opens a new socket on port 17233, stores ip, state and name in
 * preferences, notifies the listener and optional handler, checks the protocol version and starts
 * HeartService. Closing the popup may open ControlFragment and interrupts the searcher.
 */
package com.obnelor.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obnelor.controller.NSD.DeviceBean;
import com.obnelor.controller.NSD.DeviceSearcher;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.NSDAdapter;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.HeartService;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SharePreferenceUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class WifiPopupWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Backing list shared with nsdAdapter; it is appended to only inside the UI-thread runnable in
     * findDevice, and the adapter is refreshed after each change.
     */
    List<DeviceBean> deviceBeenm=new ArrayList<>();
    private Button btn_search;
    private ListView wifi_popuwindow_list;
    private Button btn_close;
    private View mview;
    private NSDAdapter nsdAdapter;
    DeviceSearcher deviceSearcherm;
    Context context=null;
    private OnDeviceConnectedListener connectedListener;
    /**
     * When true, closing the popup opens ControlFragment, but only if MyApp also holds both an
     * activity and a socket at that moment.
     */
    private boolean controlFlag=false;
    public void setShowControlFlag(boolean control){
        this.controlFlag=control;
    }
    /**
     * Both callbacks are invoked from the connecting background thread, not the UI thread, so
     * implementations have to post any UI work themselves.
     */
    public interface OnDeviceConnectedListener {
        void onDeviceConnected();
        void onDeviceDisconnected();
    }
    /**
     * Optional; receives what 0 carrying the device name after a connect, or a fixed text after a
     * disconnect, sent from the background thread.
     */
    Handler wifiHandler;
    public void setHandler(Handler h){
        this.wifiHandler=h;
    }
    public void setOnDeviceConnectedListener(OnDeviceConnectedListener listener) {
        this.connectedListener = listener;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        final SharePreferenceUtil sharePreferenceUtil=new SharePreferenceUtil();
        // The row's bean is read on the UI thread before the worker starts, while the adapter's
        // list can only change on the UI thread.
        final DeviceBean bean= (DeviceBean) parent.getAdapter().getItem(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
            Socket curSocket= MyApp. getmSocket();
                if(curSocket!=null){
                    // Same address and still connected means this tap is a disconnect; every other
                    // case, including a tap on a different device, goes to the connect branch.
                    if(curSocket.getInetAddress().getHostAddress().equals(bean.getIp())&&curSocket.isConnected()) {
                        try {
                            curSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Preferences keep the last ip and name even after a disconnect, with
                        // state set to close.
                        sharePreferenceUtil.saveString("ip", bean.getIp());
                        sharePreferenceUtil.saveString("state", state_close);
                        sharePreferenceUtil.saveString("wifiname", bean.getName());
                        MyApp.setmSocket(null);
                        if(connectedListener!=null){
                            connectedListener.onDeviceDisconnected();
                        }
                        if(wifiHandler!=null){
                            wifiHandler.obtainMessage(0,"未连接").sendToTarget();
                        }
                    }else{
                        try {
                            // The Socket constructor blocks until the TCP connection is made or
                            // fails; on failure the catch below skips all saving, toasts and
                            // notifications.
                            Socket socket=new Socket(bean.getIp(),17233);
                            // Reads on this socket then wait at most 1000 ms before throwing a
                            // timeout exception.
                            socket.setSoTimeout(1000);
                            MyApp.setmSocket(socket);
                            sharePreferenceUtil.saveString("ip", bean.getIp());
                            sharePreferenceUtil.saveString("state", state_open);
                            sharePreferenceUtil.saveString("wifiname", bean.getName());
                            // The version check runs on its own thread and reports back through
                            // handlerm.
                            checkProtolVersion();
                            DensityUtil.makeText("连接成功");
                            if(wifiHandler!=null){
                                wifiHandler.obtainMessage(0, bean.getName()).sendToTarget();
                            }
                            if(connectedListener!=null){
                                connectedListener.onDeviceConnected();
                            }
                            heartChck();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    try {
                        Socket socket=new Socket(bean.getIp(),17233);
                        socket.setSoTimeout(1000);
                        MyApp.setmSocket(socket);
                        sharePreferenceUtil.saveString("ip", bean.getIp());
                        sharePreferenceUtil.saveString("state", state_open);
                        sharePreferenceUtil.saveString("wifiname", bean.getName());
                        checkProtolVersion();
                        DensityUtil.makeText("连接成功");
                        if(wifiHandler!=null){
                            wifiHandler.obtainMessage(0, bean.getName()).sendToTarget();
                        }
                        if(connectedListener!=null){
                            connectedListener.onDeviceConnected();
                        }
                        heartChck();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Sent whether the connect or disconnect succeeded or threw, so the list redraws
                // on the handler's thread after every tap.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * 查询设备端协议版本，版本过低时提示升级
     */
    void checkProtolVersion(){
        if(MyApp.getmSocket()!=null) {
            new Thread(){
                @Override
                public void run() {
                    // Blocking call kept off the calling thread; its int result is boxed into
                    // msg.obj as an Integer, which handleMessage unboxes.
                    int version= JSON_put.checkCurrentDeviceVersion(Build.MODEL,"Android");
                    Message msg = handlerm.obtainMessage();
                    msg.obj=version;
                    msg.what=0;
                    msg.sendToTarget();
                }
            }.start();

        }

    }

    /**
     * Created without an explicit Looper, so it handles messages on the looper of the thread that
     * constructs the popup, and the dialog is shown there.
     */
    Handler handlerm=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0&&msg.obj!=null){
                int i=(int)msg.obj;
                // A reported version below 10 shows a warning dialog; version 10 or above shows
                // nothing.
                if(i<10){
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                    final AlertDialog dialog = normalDialog.create();
                    dialog.setMessage("当前协议版本太低，请升级电视端");
                    dialog.show();
                }
            }
        }
    };
    /**
     * Same looper binding as handlerm; any message simply redraws the device list.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            nsdAdapter.notifyDataSetChanged();
        }
    };

    private void heartChck() {
        // Started after each successful connect; startService on an already running service
        // delivers another start request to it rather than creating a second one.
        context.startService(new Intent(context, HeartService.class));
    }

    private void showControl() {
        if(controlFlag&&MyApp.getmActivity()!=null&&MyApp.getmSocket()!=null){
            MyApp.getmActivity().add(new ControlFragment(), true, 0, 0);
        }
    }

    public WifiPopupWindow(final Activity context) {
        super(context);
        this.context = context;
        deviceBeenm.clear();

        // "layout_inflater" is the platform service name for LayoutInflater; inflating with a null
        // parent means the layout's root params are not applied.
        this.mview = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.wifipopuwindow, null);
        this.btn_close = ((Button) this.mview.findViewById(R.id.btn_close));
        this.btn_search = ((Button) this.mview.findViewById(R.id.btn_search));
        this.wifi_popuwindow_list = ((ListView) this.mview.findViewById(R.id.wifi_popuwindow_list));
        this.wifi_popuwindow_list.setOnItemClickListener(this);

        this.btn_close.setOnClickListener(this);
        this.btn_search.setOnClickListener(this);

        setContentView(this.mview);
        // -1 and -2 are the platform values for match-parent width and wrap-content height.
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setAnimationStyle(R.style.WifiPopuwindowDialog);
        // A transparent background drawable; PopupWindow needs one on older platform versions for
        // outside taps and the back key to dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        /**
         * 监听底部弹窗触摸事件
         */
        this.mview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bar's top is read at touch time and y is relative to mview, so a release
                // above the ll_close row's top edge acts like the close button.
                int height = mview.findViewById(R.id.ll_close).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        showControl();
                        dismiss();
                        deviceSearcherm.interrupt();
                    }
                }
                // Returning true consumes every touch that reaches mview, including those below
                // the bar.
                return true;
            }
        });
        nsdAdapter=new NSDAdapter(deviceBeenm,context);
        wifi_popuwindow_list.setAdapter(nsdAdapter);
        // Each found device is appended without a duplicate check; runOnUiThread moves the list
        // change onto the UI thread whichever thread reports it, and the search button is hidden
        // once anything is found.
        deviceSearcherm=new DeviceSearcher(){
            @Override
            protected void findDevice(final DeviceBean device) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceBeenm.add(device);
                        nsdAdapter.notifyDataSetChanged();
                        btn_search.setVisibility(View.GONE);
                    }
                });
            }
        };
        // Discovery starts here, before the popup is even shown, and runs until closing the popup
        // or threadInterrupt interrupts it.
        deviceSearcherm.start();
    }

    /**
     * Lets callers that dismiss the popup another way stop the search thread too.
     */
    public void threadInterrupt(){
        deviceSearcherm.interrupt();
    }




    /**
     * Values written to the "state" preference on connect and on disconnect.
     */
    String state_open="open";
    String state_close="close";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                showControl();
                dismiss();
                deviceSearcherm.interrupt();
                break;
            case R.id.btn_search:
                // startSearch runs on a new thread so the click handler returns at once.
                new Thread() {
                    @Override
                    public void run() {
                        deviceSearcherm.startSearch();
                    }
                }.start();
                break;
        }
    }


}
