package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils' BitmapUtils: loads an image (http(s) or a file path) off the main thread and
 * sets it on the view, unless the view was given another URI meanwhile (recycled list rows).
 */
public class BitmapUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-bitmap");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView view, final String uri, BitmapDisplayConfig config) {
        wanted.put(view, uri);
        if (uri == null) return;
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = uri.contains("://") ? new URL(uri).openStream() : new FileInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap b = bitmap;
            main.post(() -> {
                if (b != null && uri.equals(wanted.get(view))) view.setImageBitmap(b);
            });
        });
    }
}
