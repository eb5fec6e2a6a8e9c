package com.cylalor.tv;

public class HbGlibTool {
    static {
        System.loadLibrary("hbtvlib");
    }
    public static native String getToken();
}
