/*
 * Lists devices found on the local network and opens or closes a TCP connection to whichever one
 * is tapped. initView shows the current Wi-Fi name, reads the last used IP and starts a
 * DeviceSearcher. The searcher's findDevice callbacks append devices to the adapter's list on the
 * UI thread. A tap toggles the connection on a worker thread and keeps the socket in MyApp, where
 * the rest of the app shares it. It also records the IP under "lastIp" and then refreshes the
 * list.
 */
package com.obnelor.controller.fragment;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnelor.controller.BaseFragment;
import com.obnelor.controller.NSD.DeviceBean;
import com.obnelor.controller.NSD.DeviceSearcher;
import com.obnelor.controller.R;
import com.obnelor.controller.adapter.NSDAdapter;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.DensityUtil;
import com.obnelor.controller.utils.JSON_put;
import com.obnelor.controller.utils.SharePreferenceUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    RelativeLayout rl_search;
    TextView title_name;
    TextView wifi_no;
    ListView wifi_list;
    //当前WiFi
    TextView wifi_current;
    NSDAdapter nsdAdapter;

    DeviceSearcher deviceSearcherm;
    String lastIp = null;
    //连接网络设备
    List<DeviceBean> deviceBeenm = new ArrayList<>();
    SharePreferenceUtil spf;

    @Override
    protected int getContentViewRes() {
        return R.layout.wifi_activity;
    }

    @Override
    protected void initView() {
        //清空现有数据
        deviceBeenm.clear();
        ImageView title_left_image = (ImageView) mView.findViewById(R.id.title_left_iv);
        rl_search = (RelativeLayout) mView.findViewById(R.id.rl_search);

        title_left_image.setOnClickListener(this);
        wifi_no = (TextView) mView.findViewById(R.id.wifi_no);
        mView.findViewById(R.id.title_name).setVisibility(View.GONE);
        mView.findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        mView.findViewById(R.id.mytitle_right_tv).setVisibility(View.GONE);
        wifi_list = (ListView) mView.findViewById(R.id.wifi_list);
        // While the list is empty, the wifi_no view is shown in its place.
        wifi_list.setEmptyView(wifi_no);
        wifi_list.setOnItemClickListener(this);
        //显示当前可以安装到设备信息
        nsdAdapter = new NSDAdapter(deviceBeenm, mActivity);
        wifi_list.setAdapter(nsdAdapter);
        //当前WiFi
        wifi_current = (TextView) mView.findViewById(R.id.wifi_current);
        wifi_current.setText("当前WIFI:" + JSON_put.getLocalWiFiName(mActivity));
        title_name = (TextView) mView.findViewById(R.id.title_name);
        title_name.setText(R.string.wifi_not_connect);
        //上一次连接
        spf = new SharePreferenceUtil();
        // IP of the device connected to last, as saved by onItemClick; it is blank after a
        // disconnect.
        lastIp = spf.getString("lastIp");


        deviceSearcherm = new DeviceSearcher() {


            @Override
            protected void findDevice(final DeviceBean device) {
                // Posted to the UI thread because the adapter's data and notifyDataSetChanged must
                // be touched on the main thread; each report appends one entry.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceBeenm.add(device);
                        nsdAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        deviceSearcherm.start();

    }

    @Override
    public void onDestroyView() {
        // Stops the searcher started in initView before the view is torn down.
        deviceSearcherm.interrupt();
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                mActivity.onBackPressed();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DeviceBean bean = (DeviceBean) parent.getAdapter().getItem(position);
        // Socket work runs on its own thread, because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket curSocket = MyApp.getmSocket();
                // Tapping the device that is already connected, matched by IP, disconnects it. The
                // shared socket is closed and cleared, and "lastIp" is blanked.
                if (curSocket != null && curSocket.getInetAddress().getHostAddress().equals(bean.getIp()) && curSocket.isConnected()) {
                    try {
                        curSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    MyApp.setmSocket(null);
                    spf.saveString("lastIp", "");
                } else {
                    try {
                        // Port 17233 with a 5000 ms read timeout; the timeout applies only to
                        // reads, not to the connect itself.
                        Socket socket = new Socket(bean.getIp(), 17233);
                        socket.setSoTimeout(5000);
                        // The socket is stored in MyApp before sendCurrentDeviceInfo, so the
                        // shared connection is already in place when the model name is sent.
                        MyApp.setmSocket(socket);
                        spf.saveString("lastIp", bean.getIp());
                        JSON_put.sendCurrentDeviceInfo(Build.MODEL, "Android");
                        DensityUtil.makeText("连接成功");
                    } catch (IOException e) {
                        // If the connect fails, the error is only printed; MyApp's socket and
                        // "lastIp" keep their previous values.
                        e.printStackTrace();
                    }
                }
                // Runs after either branch, so the list redraws with the changed connection.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nsdAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }


}
