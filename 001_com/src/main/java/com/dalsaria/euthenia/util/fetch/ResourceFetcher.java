package com.dalsaria.euthenia.util.fetch;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dalsaria.euthenia.util.image.core.ImageLoader;
import com.dalsaria.euthenia.util.image.core.WrappedInputStream;
import com.dalsaria.euthenia.util.log.LogUtil;
import com.dalsaria.euthenia.util.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

public class ResourceFetcher implements Loader {
    private static final String TAG = "b";
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int SLOW_THRESHOLD_MS = 600;

    /**
     * 按 http 地址、file: URI 或本地路径读取数据，不写缓存
     *
     * @param url 资源地址
     */
    @Nullable
    @Override
    public byte[] fetch(String url, ImageLoader.OnSlowLoadingListener onSlowLoadingListener) {
        if (url == null)
            return null;
        if (url.trim().toLowerCase(Locale.ENGLISH).startsWith("http")) {
            return downloadBytes(url, onSlowLoadingListener);
        } else if (url.trim().toLowerCase(Locale.ENGLISH).startsWith("file:")) {
            try {
                URI uri = new URI(url);
                File file = new File(uri);
                if (file.exists() && file.canRead()) {
                    return readFile(file);
                } else {
                    Log.e(TAG, "Error in read from file - " + url);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(url);
            if (file.exists() && file.canRead()) {
                return readFile(file);
            }
        }
        return null;
    }

    @Nullable
    private byte[] readFile(File file) {
        if (file == null) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = fis.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "Error in read from file - " + file);
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return null;
    }

    @Nullable
    private byte[] downloadBytes(String urlString, ImageLoader.OnSlowLoadingListener onSlowLoadingListener) {
        HttpURLConnection urlConnection = null;
        WrappedInputStream in = null;
        ByteArrayOutputStream out = null;
        if (onSlowLoadingListener != null) {
            LogUtil.log(TAG, urlString + "\r\ndownload img start = " + System.currentTimeMillis());
        }
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            if (onSlowLoadingListener != null) {
                urlConnection.setConnectTimeout(500);
                urlConnection.setReadTimeout(500);
            }
            in = new WrappedInputStream(new BufferedInputStream(urlConnection.getInputStream(), BUFFER_SIZE));
            out = new ByteArrayOutputStream();
            Long startTime = System.currentTimeMillis();
            if (onSlowLoadingListener != null) {
                LogUtil.log(TAG, urlString + "\r\ndownload img openConnection over = " + System.currentTimeMillis());
            }
            byte bt[] = new byte[256];
            int read;
            while ((read = in.read(bt)) != -1) {
                // 超时只通知监听，下载继续
                if (onSlowLoadingListener != null && System.currentTimeMillis() - startTime > SLOW_THRESHOLD_MS) {
                    LogUtil.log(TAG, urlString + "\r\ndownload img over time = " + System.currentTimeMillis());
                    onSlowLoadingListener.onSlowLoading();
                }
                out.write(bt, 0, read);
            }
            if (onSlowLoadingListener != null) {
                LogUtil.log(TAG, urlString + "\r\ndownload img succeed = " + System.currentTimeMillis());
            }
            return out.toByteArray();
        } catch (final IOException e) {
            if (onSlowLoadingListener != null) {
                onSlowLoadingListener.onSlowLoading();
            }
            Log.e(TAG, "Error in downloadBitmap - " + urlString + " : " + e);
        } finally {
            IoUtils.closeQuietly(in, out);
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }
}
