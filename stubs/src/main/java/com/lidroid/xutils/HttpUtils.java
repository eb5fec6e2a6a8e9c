package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Stand-in for xUtils' HttpUtils over HttpURLConnection: each call runs on a small pool and reports
 * through the callback on the main thread; the handler it returns tells the state so far.
 */
public class HttpUtils {
    private long cacheExpiry = 60 * 1000;

    /** How long a GET answer is reused for the same URL. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        cacheExpiry = expiryMillis;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** The answer body comes as a String. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return HttpHandler.start(method.name(), url, null, false, false, cacheExpiry, callBack);
    }

    /** autoResume asks for the rest of an existing file; autoRename takes the name the server gives. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return HttpHandler.start("GET", url, new File(target), autoResume, autoRename, 0, callBack);
    }
}
