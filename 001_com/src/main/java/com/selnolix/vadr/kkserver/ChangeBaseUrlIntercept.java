/*
 * OkHttp interceptor that lets a request choose its target server through a baseurl header.
 * Requests without the header pass through unchanged. For requests that carry it, the header is
 * removed, and when its first value is thirdparty the scheme, host and port come from
 * BASE_URL_OFFICIAL while the path and query stay as they were.
 */
package com.selnolix.vadr.kkserver;

import iapp.eric.utils.base.Trace;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ChangeBaseUrlIntercept implements Interceptor{

    private final String BASE_URL_TEST = "http://172.20.4.228:8080";
    private final String BASE_URL_OFFICIAL = "http://pdm.service.example";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        List<String> urlnameList = request.headers("baseurl");
        if(urlnameList==null||urlnameList.size()<=0){
            Trace.Debug("no need to change baseurl");
            return  chain.proceed(request);
        }
        Trace.Debug("change baseurl");
        newBuilder.removeHeader("baseurl");
        HttpUrl oldHttpUrl = request.url();
        // Any other header value keeps the original URL, so the request is rebuilt only to drop
        // the header.
        HttpUrl baseUrl=oldHttpUrl;
        if("thirdparty".equals(urlnameList.get(0))){
            baseUrl=HttpUrl.parse(BASE_URL_OFFICIAL);
        }
        HttpUrl finalUrl = oldHttpUrl.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .build();
        request=newBuilder.url(finalUrl).build();
        return  chain.proceed(request);
    }
}
