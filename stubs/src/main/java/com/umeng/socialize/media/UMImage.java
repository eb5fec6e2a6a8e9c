package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's image (a resource id or a URL). */
public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
