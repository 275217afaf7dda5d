package com.obnelor.controller.NSD;

import com.obnelor.controller.entity.WifiBean;

import java.util.List;

/*
 * Network-Service-Discovery interface
 * */
public interface NSDServiceInterface {
    //Set the correct Wifi status
    void updateWifiName();
    //Update the list of found network services
    void updateNSDWifi(List<WifiBean> findWifiList);
}
