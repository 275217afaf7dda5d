/*
 * Finds devices on the local network over UDP multicast. The constructor opens port 30001 and
 * joins group 239.0.0.1. run then sends one search datagram tagged with a fresh random id and
 * loops on receive until the thread is interrupted. Replies whose tag is empty or equals that id
 * become a DeviceBean holding the reply's name and the sender's address, which is passed to the
 * subclass through findDevice.
 */
package com.obnelor.controller.NSD;

import android.text.TextUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.UUID;

public abstract class DeviceSearcher extends Thread {


    private MulticastSocket multicastSocket;
    private InetAddress group;
    private String uuid = "";

    public DeviceSearcher() {
        try {
            multicastSocket = new MulticastSocket(30001);
            group = InetAddress.getByName("239.0.0.1");
            // The interface named by this setting (loopback in runs and tests); unset, the default.
            String nif = System.getProperty("obnelor.multicast.interface");
            if (nif != null) {
                multicastSocket.setNetworkInterface(NetworkInterface.getByName(nif));
            }
            // An IOException anywhere above is only printed, so multicastSocket may stay null; run
            // checks for that and ends at once.
            multicastSocket.joinGroup(group);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startSearch() {
        // Each search gets a new id, so replies to an earlier search no longer match in run.
        uuid = UUID.randomUUID().toString();
        String action = uuid + "!!bird_search";
        DatagramPacket sendPacket = new DatagramPacket(action.getBytes(), action.length(), group, 30001);
        try {
            multicastSocket.send(sendPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        if (multicastSocket == null) {
            return;
        }
        startSearch();
        byte[] buffer = new byte[1024];
        while (!isInterrupted()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                multicastSocket.receive(packet);

                String action = new String(buffer, 0, packet.getLength());
                if (packet.getLength() != 0) {
                    // Datagrams ending in the search suffix are requests, not replies, so they are
                    // ignored.
                    if (!action.endsWith("!!bird_search")) {
                        // A reply is expected as id, separator, name: "abc!##@Lamp" gives strs[0]
                        // "abc" and strs[1] "Lamp". With no separator, strs[1] throws and the
                        // catch below prints it.
                        String strs[] = action.split("!##@");
                        if (TextUtils.isEmpty(strs[0]) || strs[0].equals(uuid)) {
                            DeviceBean deviceBean = new DeviceBean();
                            deviceBean.setName(strs[1]);
                            deviceBean.setIp(packet.getAddress().getHostAddress());
                            findDevice(deviceBean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void findDevice(DeviceBean deviceBean);
}
