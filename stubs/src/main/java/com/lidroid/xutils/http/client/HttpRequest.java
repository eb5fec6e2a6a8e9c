package com.lidroid.xutils.http.client;

/** Stand-in for xUtils' HttpRequest: the methods the app sends. */
public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
