/*
 * Fetches a web page over HTTP and takes the first dotted four-part number in its text as the IP
 * string for the app settings. parseIp3 drives the flow: loadHtmlString first requests any missing
 * permissions from the activity, then performs a blocking GET. getIpStr then scans the returned
 * text with a regular expression.
 */
package com.quamevan.player.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.utils.SettingAttributeUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ParserIPUtil {

    private static String getIpStr(String content) {
        String ip = "[1-9][0-9]{0,2}";
        String regex = ip + "\\." + ip + "\\." + ip + "\\." + ip;
        String cacheStr = content.replaceAll("[\r\n]", "");
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(cacheStr);
        if(matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    public static void parseIp3(String url, Activity activity) {
        String htmlStr = loadHtmlString(url, activity);
        if (!TextUtil.isEmpty(htmlStr)) {
            String ipStr = getIpStr(htmlStr);
            if (!TextUtil.isEmpty(ipStr)) {
                SettingAttributeUtil.setIpStr(ipStr);
            }
        }
    }

    private static String loadHtmlString(String url, Activity activity) {
        checkPermission(activity);
        // Returned unchanged as a single space when the status is not successful, there is no
        // body, or a caught exception occurs, so this never returns null.
        String htmlStr = " ";
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        try {
            // A malformed url makes build throw IllegalArgumentException. execute blocks for up to
            // the 8-second timeouts, and Android rejects network calls on the main thread.
            Request request = builder.get().url(url).build();
            Call call = client.newBuilder()
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .connectTimeout(8000, TimeUnit.MILLISECONDS).build().newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                //从请求中获得HTTP响应正文
                if (null != body)
                    htmlStr = body.string();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtil.e(e);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            LogUtil.e(e);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtil.e(e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return htmlStr;
    }


    /**
     * Requests, with code 200, only the listed permissions not yet granted; the request is
     * asynchronous, so the fetch that follows does not wait for an answer.
     */
    private static void checkPermission(Activity activity) {
        //需要检查的权限
        String[] permissions = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE
        };
        if (activity != null) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(UtilBase.getAppContext(), permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (permissionList.size() > 0) {
                ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 200);
            }

        }

    }


}
