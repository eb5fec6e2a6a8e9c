/*
 * Static constants for ad kinds, welcome media types, the ad host and connection timing.
 */
package com.welritec.sdk.utils;

public class AdConfigure {
    //和行为数据应该一致
    public static final int AD_TYPE_WELCOME = 0;
    public static final int AD_TYPE_VIDEOFLOAT = 1;

    public static String ANALYTICS_AD_TYPE = "ad_type";
    public static final int TANSUO_MODE_ID = 0;
    public final static String SERVICE = "www.adhost.example";
    
	public final static String WELCOME_TYPE_IMAGE = "1";
	public final static String WELCOME_TYPE_VIDEO = "2";
	
	//wifi检查时间间隔
	public static int pppoeCheckTime = 0;
	
	//pppoe（有线）拨号获取最大次数
	public static int pppoeConnectTime = 6;
	//pppoe（有线）拨号连接超时
	public static int pppoeConnectTimeout = pppoeConnectTime * 1000;
}
