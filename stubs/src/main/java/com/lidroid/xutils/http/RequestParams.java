package com.lidroid.xutils.http;

/** Stand-in for xUtils' request parameters; the app passes none. */
public class RequestParams {
}
