/*
 * Reads the app's channel key from manifest meta-data and offers two string checks. One detects
 * https URLs and the other detects blank strings, meaning null, empty or spaces only.
 */
package com.welritec.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class StringUtils {
public static String getAppkey(Context context){
		
		// The initial value is returned when any step fails. For example, null metaData raises a
		// NullPointerException that the generic catch handles.
		String appkey = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            appkey = bundle.getString("APK_CHANNEL_VALUE");//appkey
            LogUtils.showLogD("CHANNEL_VALUE", "==== CHANNEL_VALUE appkey:"+appkey) ;
            return appkey;

        } catch (PackageManager.NameNotFoundException e) {
            	e.printStackTrace();
                LogUtils.showLogD("CHANNEL_VALUE", "==== CHANNEL_VALUE PackageManager.NameNotFoundException") ;
        } catch(Exception e){
        		LogUtils.showLogD("CHANNEL_VALUE", "==== CHANNEL_VALUE Exception e:"+e) ;
        		e.printStackTrace();
        }

        return appkey;
	}
	
	/**
	 * 判断是否为https网址
	 */
	public  static final boolean isHttpsUrl(String url){
		boolean ret=false;
		if(isEmptyStr(url)==false){
			// Lower-casing lets "HTTPS:" and "Https:" match as well. A null or spaces-only string
			// was already rejected above.
			url=url.toLowerCase();
			if(url.startsWith("https:")){
				ret=true;
			}
		}
		return ret;
	}

	public static final boolean isEmptyStr(String str){
		boolean ret = true;
		if(str!=null){
			if(str.length()>0){
				// Only the space character is removed, so a string made only of tabs or newlines
				// counts as not empty.
				str = str.replace(" ", "");
				if(str.equals("")==false){
					ret = false;
				}
			}
		}
		return ret;
	}
}
