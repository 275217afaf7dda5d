/*
 * Lists discovered network devices, showing each device's name and whether the app's current
 * socket is connected to it. For each row it binds, getView starts a background thread that reads
 * the shared socket from MyApp and compares its remote address with the device's IP. The thread
 * then posts the status text and the tick icon's visibility back to the row, so the socket check
 * runs off the UI thread.
 */
package com.obnelor.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnelor.controller.NSD.DeviceBean;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;

import java.net.Socket;
import java.util.List;

public class NSDAdapter extends BaseAdapter{
    List<DeviceBean> list;
    public NSDAdapter(List<DeviceBean> list,Context context){
        this.list=list;
        this.context=context;
    }
    Context context;
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DeviceBean getItem(int position) {
        // A position past the end returns null instead of throwing, and getView then leaves that
        // row unfilled.
        return position>list.size()-1?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (holder == null) {
            holder=new ViewHolder();
            convertView = View.inflate(context, R.layout.nsd_item_wifi, null);
            convertView.setTag(holder);

            holder.image_ok=(ImageView)convertView.findViewById(R.id.image_ok);
            holder.name=(TextView) convertView.findViewById(R.id.name);
            holder.status=(TextView) convertView.findViewById(R.id.status);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        final DeviceBean bean=getItem(position);
        if(bean!=null)
        {
            // The holder is copied into a final local so the anonymous Runnables can reach it.
            final ViewHolder finalHolder = holder;
            holder.name.setText(bean.getName());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket curSocket = MyApp.getmSocket();
                    // The null check comes first so getInetAddress is never called on a missing
                    // socket. The device counts as connected only when the host address string
                    // equals the device's IP and isConnected is true.
                    if (curSocket != null && curSocket.getInetAddress().getHostAddress().equals(bean.getIp()) && curSocket.isConnected()) {
                        // View.post runs the update on the UI thread, because views must not be
                        // changed from this worker thread. "已连接" means connected and "未连接" means
                        // not connected.
                        finalHolder.name.post(new Runnable() {
                            @Override
                            public void run() {
                                finalHolder.status.setText("已连接");
                                finalHolder.image_ok.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        finalHolder.name.post(new Runnable() {
                            @Override
                            public void run() {
                                finalHolder.status.setText("未连接");
                                finalHolder.image_ok.setVisibility(View.INVISIBLE);
                            }
                        });

                    }
                }
            }).start();
        }
        return convertView;
    }

    /**
     * Holds one row's tick icon, name and status views.
     */
    class ViewHolder{
        ImageView image_ok;
        TextView name;
        TextView status;
    }

}
