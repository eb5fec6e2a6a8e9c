package com.lidroid.xutils.bitmap;

/** Stand-in for xUtils' BitmapDisplayConfig; the app uses the defaults only. */
public class BitmapDisplayConfig {
}
