package com.lidroid.xutils.http;

/** Stand-in for xUtils' ResponseInfo: the result and the HTTP status. */
public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
