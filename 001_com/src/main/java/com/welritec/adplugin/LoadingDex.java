package com.welritec.adplugin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.welritec.adplugin.struct.JarVersionInfo;
import com.welritec.func.MD5;
import com.welritec.func.TinyHttpClient;
import com.welritec.sdk.utils.LogUtils;
import com.welritec.sdk.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class LoadingDex {
	public static final String TAG = "LoadPluginDex_HTTP";

	public static boolean LoadingJarToFile(Context context, String jarFileName, boolean isForced, String versionUrl) {
		SharedPreferences jarVersion = context.getSharedPreferences("Jar_version_info", 0);
		String dirPath = "/data/data/" + context.getPackageName() + "/files/";

		try {
			String urlStr = versionUrl + "?" + System.currentTimeMillis();
			JarVersionInfo jarVersionInfo = jarversioninfo(urlStr);
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile 39 1 urlStr:" + versionUrl);
			if (jarVersionInfo == null || TextUtils.isEmpty(jarVersionInfo.version) || TextUtils.isEmpty(jarVersionInfo.url)
					|| TextUtils.isEmpty(jarVersionInfo.md5)) {
				LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile 2");
				urlStr = versionUrl + "?" + System.currentTimeMillis();
				jarVersionInfo = jarversioninfo(urlStr);
			}
			if (jarVersionInfo != null && !TextUtils.isEmpty(jarVersionInfo.version) && !TextUtils.isEmpty(jarVersionInfo.url)
					&& !TextUtils.isEmpty(jarVersionInfo.md5)) {
				LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile isForced:" + isForced);
				LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile jarVersionInfo.version:" + jarVersionInfo.version);
				LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile jarVersionInfo.url:" + jarVersionInfo.url);
				LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile jarVersionInfo.url:" + jarVersionInfo.url_bak);
				LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile jarVersionInfo.md5:" + jarVersionInfo.md5);
				String version = "";
				if (!isForced) {
					version = jarVersion.getString("Jar_version", "");
					if (!TextUtils.isEmpty(version)) {
						version = version.replace("v", "").replace("-", "");
					}
					String the_version = jarVersionInfo.version;
					if (!TextUtils.isEmpty(the_version)) {
						the_version = jarVersionInfo.version.toLowerCase().replace("v", "").replace("-", "");
					}
					LogUtils.showLogW(TAG, "=======LoadingJar:LoadingJarToFile checkLoadZip version:" + version);
					LogUtils.showLogW(TAG, "=======LoadingJar:LoadingJarToFile checkLoadZip the_version:" + the_version);
					if (TextUtils.isEmpty(version) || ((!TextUtils.isDigitsOnly(version) || !TextUtils.isDigitsOnly(the_version))
							? false : Long.parseLong(the_version) > Long.parseLong(version))
							|| !new File(dirPath + "plugin.dex").exists()) {
						// 需要重新下载
					} else {
						LogUtils.showLogW(TAG, "LoadingJar:LoadingJarToFile version match");
						return true;
					}
				}

				OutputStream outputStream = null;
				InputStream inputStream = null;
				byte[] buffer;
				File jarDir = context.getFilesDir();
				File jarFile = context.getFileStreamPath(jarFileName);
				File tmpjarFile = context.getFileStreamPath("tmp-" + jarFileName);
				LogUtils.showLogW(TAG, "LoadingJar:LoadingJarToFile jarDir: " + jarDir);
				LogUtils.showLogW(TAG, "LoadingJar:LoadingJarToFile jarFile: " + jarFile);
				LogUtils.showLogW(TAG, "LoadingJar:LoadingJarToFile tmpjarFile: " + tmpjarFile);
				LogUtils.showLogW(TAG, "LoadingJar:LoadingJarToFile fetch url " + jarVersionInfo.url + " to " + jarFile);

				if (!jarDir.exists())
					jarDir.mkdirs();
				if (tmpjarFile.exists())
					tmpjarFile.delete();

				boolean isBak = false;

				try {
					outputStream = new FileOutputStream(tmpjarFile);
				} catch (FileNotFoundException e) {
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile failed to fetch url jar " + e);
				}

				if (outputStream == null)
					return false;
				HttpURLConnection conn = null;
				try {
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:openConnection fetch url " + jarVersionInfo.url);
					buffer = new byte[1024 * 64];
					if (StringUtils.isHttpsUrl(jarVersionInfo.url)) {
						inputStream = new BufferedInputStream(TinyHttpClient.httpsGet(jarVersionInfo.url, null));
					} else {
						conn = (HttpURLConnection) new URL(jarVersionInfo.url).openConnection();
						conn.setConnectTimeout(5000);
						conn.setReadTimeout(20000);
						conn.connect();
						inputStream = new BufferedInputStream(conn.getInputStream());
					}
					while (true) {
						int read_length = inputStream.read(buffer);
						if (read_length > 0)
							outputStream.write(buffer, 0, read_length);
						else
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile failed to fetch url jar e:" + e);
					if (!jarDir.exists())
						jarDir.mkdirs();
					if (tmpjarFile.exists())
						tmpjarFile.delete();

					try {
						outputStream = new FileOutputStream(tmpjarFile);
					} catch (FileNotFoundException e1) {
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile failed to fetch jar " + e1);
					}
					if (outputStream == null)
						return false;
					InputStream bakInputStream;
					try {
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:openConnection fetch url_bak " + jarVersionInfo.url_bak);
						buffer = new byte[1024 * 64];
						if (StringUtils.isHttpsUrl(jarVersionInfo.url_bak)) {//https
							bakInputStream = new BufferedInputStream(TinyHttpClient.httpsGet(jarVersionInfo.url_bak, null));
						} else {
							conn = (HttpURLConnection) new URL(jarVersionInfo.url_bak).openConnection();
							conn.setConnectTimeout(5000);
							conn.setReadTimeout(20000);
							conn.connect();
							bakInputStream = new BufferedInputStream(conn.getInputStream());
						}
						while (true) {
							int read_length = bakInputStream.read(buffer);
							if (read_length > 0)
								outputStream.write(buffer, 0, read_length);
							else
								break;
						}
					} catch (Exception e1) {
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile failed to fetch jar url_bak e1:" + e1);
						return false;
					}
					if (bakInputStream != null) {
						try {
							bakInputStream.close();
						} catch (IOException e1) {
						}
					}
					isBak = true;
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
				if (conn != null)
					conn.disconnect();
				TinyHttpClient.disHttpsConnect();

				if (MD5.checkMd5(jarVersionInfo.md5, tmpjarFile)) {
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile LoadingJar jarFile:" + jarFile.getAbsolutePath());
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile LoadingJar tmpjarFile:" + tmpjarFile.getAbsolutePath());
					if (jarFile.exists())
						jarFile.delete();
					tmpjarFile.renameTo(jarFile);
					jarFile.setReadable(true, false);
					jarFile.setWritable(true, true);
					jarVersion.edit().putString("Jar_version", jarVersionInfo.version).commit();
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile LoadingJar Done");
				} else {
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile Md5 not match  isBak=" + isBak);
					if (isBak) {
						return false;
					}
					LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile fetch " + jarVersionInfo.url_bak + " to " + jarFile);

					if (!jarDir.exists())
						jarDir.mkdirs();
					if (tmpjarFile.exists())
						tmpjarFile.delete();

					isBak = true;

					try {
						outputStream = new FileOutputStream(tmpjarFile);
					} catch (FileNotFoundException e) {
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile failed to fetch jar " + e);
					}

					if (outputStream == null)
						return false;
					try {
						buffer = new byte[1024 * 64];
						if (StringUtils.isHttpsUrl(jarVersionInfo.url_bak)) {
							inputStream = new BufferedInputStream(TinyHttpClient.httpsGet(jarVersionInfo.url_bak, null));
						} else {
							conn = (HttpURLConnection) new URL(jarVersionInfo.url_bak).openConnection();
							conn.setConnectTimeout(5000);
							conn.setReadTimeout(20000);
							conn.connect();
							inputStream = new BufferedInputStream(conn.getInputStream());
						}
						while (true) {
							int read_length = inputStream.read(buffer);
							if (read_length > 0)
								outputStream.write(buffer, 0, read_length);
							else
								break;
						}
					} catch (Exception e) {
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile failed to fetch jar e1:" + e);
						e.printStackTrace();
						return false;
					}
					if (inputStream != null)
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					if (conn != null)
						conn.disconnect();
					TinyHttpClient.disHttpsConnect();

					if (MD5.checkMd5(jarVersionInfo.md5, tmpjarFile)) {
						if (jarFile.exists())
							jarFile.delete();
						tmpjarFile.renameTo(jarFile);
						jarFile.setReadable(true, false);
						jarFile.setWritable(true, true);
						jarVersion.edit().putString("Jar_version", jarVersionInfo.version).commit();
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile LoadingJar Done");
					} else {
						LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile Md5 not match  isBak=" + isBak);
						return false;
					}
				}
			} else {
				// 不更新，判断本地文件
				if (context.getFileStreamPath(jarFileName).exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:LoadingJarToFile Exception e2:" + e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static JarVersionInfo jarversioninfo(String urlAddress) {
		try {
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:jarversioninfo url:" + urlAddress);
			URL url = new URL(urlAddress);
			String input = null;
			input = TinyHttpClient.doGet(url);
			LogUtils.showLogW(TAG, "LoadingJar:jarversioninfo input:" + input);
			JarVersionInfo jarVersionInfo = parse(input);
			return jarVersionInfo;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.showLogW(TAG, "LoadingJar:jarversioninfo e:" + e);
			return null;
		}
	}

	public static JarVersionInfo parse(String result) {
		JarVersionInfo versioninfo = new JarVersionInfo();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			versioninfo.version = jsonObject.optString("version");
			versioninfo.url = jsonObject.optString("url");
			versioninfo.url_bak = jsonObject.optString("url_bak");
			versioninfo.md5 = jsonObject.optString("md5").toLowerCase();
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:parse version:" + versioninfo.version);
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:parse url:" + versioninfo.url);
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:parse url_bak:" + versioninfo.url_bak);
			LogUtils.showLogW(LoadingDex.TAG, "LoadingJar:parse md5:" + versioninfo.md5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versioninfo;
	}
}
