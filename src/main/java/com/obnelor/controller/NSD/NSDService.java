/*
 * Advertises this app on the local network with Android network service discovery and collects
 * peers of the same service type. registerService picks a free port and registers. Once
 * registration succeeds, discoverService looks for the same type, each found service is resolved,
 * and getFindWifiData merges the resolved service into findWifiList. After each merge the list is
 * stored in MyApp and passed to the listener set by setNsdServiceInterface. One shared instance
 * comes from getInstance. registerService must run before unRegisterService, which uses the
 * manager and registration listener it sets.
 */
package com.obnelor.controller.NSD;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.WifiBean;
import com.obnelor.controller.utils.BLog;
import com.obnelor.controller.utils.DensityUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class NSDService {
	private String type = "_xnccc._tcp.";
	private String name = "xnccc";

	NsdManager nsdManager;
	NsdManager.RegistrationListener nsRegListener;


	NsdManager.DiscoveryListener nsDicListener;
	NsdManager.ResolveListener nsResolveListener;
	static InetAddress in;

	/**
	 * Peers found so far, at most one per service name; clearWifiList replaces it with a new list.
	 */
	private List<WifiBean> findWifiList = new ArrayList<>();

	private static NSDService nsdServicem = null;

	private NSDService(){

	}

	public void setNsdServiceInterface(NSDServiceInterface nsdServiceInterface) {
		this.nsdServiceInterfacem = nsdServiceInterface;
	}

	/**
	 * Created on first call and reused afterwards; the private constructor leaves every field at
	 * its default.
	 */
	public static NSDService getInstance(){
		if (nsdServicem==null){
			nsdServicem = new NSDService();
		}
		return nsdServicem;
	}
	NSDServiceInterface nsdServiceInterfacem;
	private int count = 1;

	/**
	 * Empties the list previously passed to MyApp and the listener, then starts a fresh one for
	 * later merges.
	 */
	public void clearWifiList(){
		if(findWifiList!=null && findWifiList.size()>0){
			findWifiList.clear();
		}
		findWifiList = null;
		findWifiList = new ArrayList<>();
	}

    /**
     * Set the correct Wifi status
     */
	public void setWifiName() {
		if(nsdServiceInterfacem!=null)
		nsdServiceInterfacem.updateWifiName();

	}

    /**
     * Register the network service
     */
	public void registerService() {
		int newport = 0;
		try {
			// Port 0 lets the system pick any free port. The socket is closed at once, so the port
			// is only advertised, not held. If this fails, newport stays 0 and that is what gets
			// registered.
			ServerSocket socket = new ServerSocket(0);
			newport = socket.getLocalPort();
			socket.close();
		} catch (Exception e) {
			DensityUtil.makeText("不能设置端口："+newport);
		}

		// The type, the name field and the picked port are applied to serviceInfo.
		NsdServiceInfo serviceInfo = new NsdServiceInfo();
		serviceInfo.setServiceType(type);
		serviceInfo.setServiceName(name);
		serviceInfo.setPort(newport);

		nsRegListener = new NsdManager.RegistrationListener() {
			@Override
			public void onUnregistrationFailed(NsdServiceInfo arg0, int arg1) {
				//取消服务失败

			}
			@Override
			public void onServiceUnregistered(NsdServiceInfo arg0) {
				//取消服务 成功
			}
			@Override
			public void onServiceRegistered(NsdServiceInfo arg0) {
				//注册服务成功
				DensityUtil.makeText("注册网络成功");
				// Discovery begins only after registration succeeds, so a failed registration
				// finds no peers.
				discoverService();

				//注册成功后第一步 先去寻找其他服务

			}
			@Override
			public void onRegistrationFailed(NsdServiceInfo arg0, int arg1) {
				//注册服务失败
				DensityUtil.makeText("注册网络失败");
			}
		};

		nsdManager = (NsdManager) MyApp.getContext().getSystemService(Context.NSD_SERVICE);
		nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, nsRegListener);

	}

    /**
     * Find other network services
     */
	public void discoverService() {
		nsDicListener = new NsdManager.DiscoveryListener() {
			@Override
			public void onStopDiscoveryFailed(String serviceType, int errorCode) {
			}

			@Override
			public void onStartDiscoveryFailed(String serviceType, int errorCode) {
			}

			@Override
			public void onServiceLost(NsdServiceInfo serviceInfo) {
			}

			@Override
			public void onServiceFound(NsdServiceInfo serviceInfo) {
				BLog.e("-onServiceFound-", serviceInfo.getServiceName() + "," + serviceInfo.getHost() + "," + serviceInfo.getPort() + "," + serviceInfo.getServiceType() );

				// A new resolve listener is built for each found service and kept in the field,
				// which then points to the latest one.
				initResolveListener();
				nsdManager.resolveService(serviceInfo, nsResolveListener);
			}
			@Override
			public void onDiscoveryStopped(String serviceType) {
				//停止
			}


			@Override
			public void onDiscoveryStarted(String serviceType) {
				//开始
			}
		};


		// Fetched again here so discovery also works when called without registerService.
		nsdManager = (NsdManager) MyApp.getContext().getSystemService(Context.NSD_SERVICE);


		nsdManager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, nsDicListener);


	}

    /**
     * Registered listener to get the data when other network services are discovered
     */
	public void initResolveListener() {
		nsResolveListener = new NsdManager.ResolveListener() {
			@Override
			public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {


			}
			@Override
			public void onServiceResolved(NsdServiceInfo serviceInfo) {
				BLog.e("-onServiceResolved-", serviceInfo.getServiceName() + "," + serviceInfo.getHost() + "," + serviceInfo.getPort() + "," + serviceInfo.getServiceType() );
				getFindWifiData(serviceInfo);
			}
		};
	}

    /**
     * Destroy the service
     */
	public void unRegisterService() {
		// Discovery is stopped only if discoverService ran; unregistering needs the manager and
		// listener set by registerService.
		if (nsDicListener != null) {
			nsdManager.stopServiceDiscovery(nsDicListener);//停止发现服务
		}
		nsdManager.unregisterService(nsRegListener);//注销服务
	}

    /**
     * Gets the information of the other service found
     *
     * @param serviceInfo
     */
	private void getFindWifiData(NsdServiceInfo serviceInfo) {


		// The first resolved service is added without any check.
		if (findWifiList.size() == 0) {
			WifiBean wifiBean = new WifiBean();
			wifiBean.setFlag(false);
			wifiBean.setWifi_name(serviceInfo.getServiceName());
			wifiBean.setWifi_port(serviceInfo.getPort() + "");
			wifiBean.setWifi_in(serviceInfo.getHost());
			findWifiList.add(wifiBean);
		} else {
			boolean findWifiNameFlag = true;
			// A service whose name is already listed changes nothing; the loop keeps scanning, but
			// any one match is enough.
			for (WifiBean tempWifi : findWifiList) {
				if (tempWifi.getWifi_name().equals(serviceInfo.getServiceName())) {
					findWifiNameFlag = false;
				}
			}
			if (findWifiNameFlag) {
				String ip = serviceInfo.getHost().toString();
				String port = serviceInfo.getPort() + "";
				String wifi_name = serviceInfo.getServiceName();
				// drop stale entries with the same address, then add the new service once
				for (int i = findWifiList.size() - 1; i >= 0; i--) {
					WifiBean wifiBean = findWifiList.get(i);
					// Matches on host string and port string. If "Box A" is listed at a host on
					// port 8080 and "Box B" resolves to the same host and port, "Box A" is removed
					// and "Box B" is added.
					if (wifiBean.getWifi_in().toString().equals(ip) && wifiBean.getWifi_port().equals(port)) {
						findWifiList.remove(i);
					}
				}
				WifiBean tepMsg = new WifiBean();
				tepMsg.setFlag(false);
				tepMsg.setWifi_name(wifi_name);
				tepMsg.setWifi_port(port);
				tepMsg.setWifi_in(serviceInfo.getHost());
				findWifiList.add(tepMsg);
			}
		}
		// The list always holds at least one entry here, so MyApp and the listener get the whole
		// current list after every resolve.
		if(findWifiList!=null && findWifiList.size()>0){
			MyApp.setFindWifi(findWifiList);
			if(nsdServiceInterfacem!=null){
					nsdServiceInterfacem.updateNSDWifi(findWifiList);
				count = 0;
			}
		}
	}
}
