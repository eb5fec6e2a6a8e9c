/*
 * Holds the version-check endpoint for each product and the result codes that checkIsNewVersion
 * returns.
 */
package com.quamevan.player.autoupdate.mgr;

/**
 * 功能描述:UpdateConstant
 *	 获取升级文件
 */
public class UpdateConstant {
	/**
	 * getCheckUrl picks one of these by package name and may append a channel parameter.
	 */
	public static final  String URL_UPDATE_APPINSTALL = "http://update.example/gsbtools/get_version?productid=wmplayer_tv&platform=android";
	public static final  String URL_UPDATE_APPINSTALL_MOBLIE = "http://update.example/gsbtools/get_version?productid=wmplayer_mobile&platform=android";
	public static final String URL_UPDATE_APPINSTALL_MOBLIE_WELNOLIO = "http://update.example/gsbtools/get_version?productid=welnolio_mobile&platform=android";
	public static final  String URL_UPDATE_APPINSTALL_HD = "http://update.example/gsbtools/get_version?productid=wmplayer_hd&platform=android";

	/**
	 * Callers compare these codes by value, so 0 to 3 and 9 must stay distinct.
	 */
	public static final int CHECK_UPDATE_NEWVERSION = 0;				// 检查到最新版本
	public static final int CHECK_UPDATE_ALREADYNEWVERSION = 1;		// 已经是最新版本
	public static final int CHECK_UPDATE_NETWORKERROR = 2;				// 网络错误
	public static final int CHECK_UPDATE_PARSEJSONERROR = 3;			// 解析Json错误
	public static final int CHECK_UPDATE_UNKNOWERROR = 9;				// 其他错误

}
