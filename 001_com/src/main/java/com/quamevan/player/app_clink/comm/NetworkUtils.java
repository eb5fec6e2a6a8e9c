/*
 * Reads the SSID of the Wi-Fi network the device is currently connected to, returning an empty
 * string when no connection info exists or a call throws.
 */
package com.quamevan.player.app_clink.comm;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils
{
	public static String getConnectedWifiName( Context context )
	{
		String ssid = "";
		try{
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiMgr.getWifiState();
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if(null != wifiInfo){
				ssid = wifiInfo.getSSID();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return ssid;
	}
}
