package com.quamevan.player.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /** When set, images are taken only from Glide's cache while the device is not on Wi-Fi. */
    public static boolean ifOnlyLoadInWiFi = false;

    public static void load(Context context, String url, ImageView view, Integer placeholder) {
        load(context, url, view, placeholder, null);
    }

    public static void load(Context context, String url, ImageView view, Integer placeholder, BitmapTransformation transformation) {
        RequestBuilder<Drawable> request = request(context, url, placeholder, transformation);
        if (request != null) {
            request.transition(DrawableTransitionOptions.withCrossFade()).into(view);
        }
    }

    public static void loadNotAnimate(Context context, String url, ImageView view, Integer placeholder) {
        RequestBuilder<Drawable> request = request(context, url, placeholder, null);
        if (request != null) {
            request.apply(RequestOptions.noAnimation()).into(view);
        }
    }

    private static RequestBuilder<Drawable> request(Context context, String url, Integer placeholder, BitmapTransformation transformation) {
        if (context == null) {
            return null;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != null) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (transformation != null) {
            options = options.transform(transformation);
        }
        if (ifOnlyLoadInWiFi && !isWifi(context)) {
            options = options.onlyRetrieveFromCache(true);
        }
        return Glide.with(context).load(url).apply(options);
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
