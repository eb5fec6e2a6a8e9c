/*
 * Sends asynchronous HTTP POST and GET requests and hands each outcome to an OnResponsetListener
 * as a single string. Every call goes through one lazily built static OkHttpClient. Its cookie jar
 * stores and loads cookies per host through SDKCookieManager, so cookies set by one reply are sent
 * on later requests to the same host. The POST methods first call checkNetwork and stop with
 * onNetworkError when offline, while getAsync skips that check. OkHttp runs the callbacks off the
 * caller's thread, and a success body, an HTTP status message and an exception message all arrive
 * through the same OnResponse.
 */
package com.welvaria.bas.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpInvoker {

    private static final String TAG = "HttpInvoker";
    /**
     * Shared by every HttpInvoker instance, so the connection pool and cookie jar are reused by
     * all requests; it is set on first use by createOkHttpClient.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Posts the JSON object's text with the client's default User-Agent. request must be non-null
     * because toString runs before the try, and listener is called with no null check.
     */
    public void postAsync(String url, JSONObject request, final OnResponsetListener listener) {
        if (checkNetwork(listener)) return;
        LogUtils.d(TAG, "[postAsync] url:" + url);
        OkHttpClient okHttpClient = createOkHttpClient();
        //申明给服务端传递一个json串 创建一个RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
        //创建一个请求
        try {
            // Only request and call setup sit inside the try; an error here is logged and the
            // listener is never called.
            final Request. Builder builder = new Request.Builder().url(url).post(requestBody);
            final Request request1 = builder.build();
            // 创建一个Call
            final Call call = okHttpClient.newCall(request1);
            // 加入队列 异步操作
            call.enqueue(new Callback() {
                //请求错误回调方法
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtils.e(TAG, "[postAsync] onFailure,", e);
                    // A transport failure reaches the listener through the same callback as a
                    // reply, carrying the exception's message, which may be null.
                    listener.OnResponse(e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory; a missing body becomes an
                        // empty string, and a non-2xx reply passes its status message instead.
                        listener.OnResponse(response.body() == null ? "" : response.body().string());
                    } else {
                        listener.OnResponse(response.message() == null ? "" : response.message());
                    }
                    // Releases the connection back to OkHttp once the listener has been called.
                    response.close();
                }

            });
        } catch (Exception e) {
            LogUtils.e(TAG, "[post]error,", e);
        }
    }

    //与服务器交互 发送json格式的数据
    public void postAsync(String url, String request, final OnResponsetListener listener) {
        if (checkNetwork(listener)) return;
        LogUtils.d(TAG, "[postAsync] url:" + url);
        OkHttpClient okHttpClient = createOkHttpClient();
        //申明给服务端传递一个json串 创建一个RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request);
        //创建一个请求
        try {
            // Unlike the JSONObject overload, this one replaces the User-Agent with
            // DeviceUtils.getUserAgent(); the body string is sent exactly as given.
            final Request. Builder builder = new Request.Builder().removeHeader("User-Agent")
                    .addHeader("User-Agent", DeviceUtils.getUserAgent()).url(url).post(requestBody);
            final Request request1 = builder.build();
            // 创建一个Call
            final Call call = okHttpClient.newCall(request1);

            // 加入队列 异步操作
            call.enqueue(new Callback() {
                //请求错误回调方法
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtils.e(TAG, "[postAsync] onFailure,", e);
                    listener.OnResponse(e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        listener.OnResponse(response.body() == null ? "" : response.body().string());
                    } else {
                        listener.OnResponse(response.message() == null ? "" : response.message());
                    }
                    response.close();
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "[post]error,", e);
        }
    }

    /**
     * The header map becomes URL query parameters, not HTTP headers; user_agent is used unless
     * null or empty, in which case the device User-Agent is sent. A null listener is allowed here.
     */
    public void getAsync(String url, Map<String, String> header, String user_agent, final OnResponsetListener listener) {
        String getUrl = buildGetUrl(url, header);
        LogUtils.d(TAG, "[getAsync] url:" + getUrl);
        OkHttpClient mOkHttpClient = createOkHttpClient();
        final Request.Builder builder = new Request.Builder().removeHeader("User-Agent")
                .addHeader("User-Agent", TextUtils.isEmpty(user_agent) ? DeviceUtils.getUserAgent() : user_agent).url(getUrl);
        final Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (listener != null) {
                    listener.OnResponse(e.getMessage());
                }
                LogUtils.e(TAG, "[getAsync] onFailure,", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (listener != null) {
                    if (response.isSuccessful()) {
                        listener.OnResponse(response.body() == null ? "" : response.body().string());
                    } else {
                        LogUtils.d(TAG, "[getAsync] getAsync response failed... msg:" + response.message());
                        listener.OnResponse(response.message() == null ? "" : response.message());
                    }
                }
            }
        });
    }

    private String buildGetUrl(String url, Map<String, String> header) {
        String getUrl = url;
        if (header != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?");
            Set<String> keySet = header.keySet();
            for (String key : keySet) {
                sb.append(key);
                sb.append("=");
                sb.append(header.get(key));
                sb.append("&");
            }
            getUrl = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return getUrl;
    }

    /**
     * Returns true when the device is offline, telling the caller to stop; onNetworkError is
     * called first if a listener was given.
     */
    private boolean checkNetwork(OnResponsetListener listener) {
        if (!NetworkUtils.isConnected()) {
            if (listener != null) {
                listener.onNetworkError();
            }
            return true;
        }

        return false;
    }

    private OkHttpClient createOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
                            // Cookies are stored only when the URL has a host and the reply set at
                            // least one, so empty saves never reach SDKCookieManager.
                            if (!TextUtils.isEmpty(url.host()) && cookies.size() != 0) {
                                SDKCookieManager.addCookie(url.host(), cookies);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
                            List<Cookie> cookies = SDKCookieManager.getCookie(url.host());
                            // OkHttp expects a non-null list, so a host with no stored cookies
                            // gets an empty one.
                            return cookies != null ? cookies : new ArrayList<>();
                        }
                    })
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Subclasses must implement OnResponse; onNetworkError does nothing by default and is only
     * called by the POST methods when offline.
     */
    public abstract static class OnResponsetListener {
        public abstract void OnResponse(String s);

        public void onNetworkError() {
        }
    }
}
