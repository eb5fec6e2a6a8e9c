package com.quamevan.player.common.download;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small blocking HTTP helpers of the download engine (playlists, stream type and length).
 */
public class HttpConnectionUtil {

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out, int max) throws IOException {
        byte[] buf = new byte[8192];
        int n, total = 0;
        while ((max < 0 || total < max) && (n = in.read(buf, 0, max < 0 ? buf.length : Math.min(buf.length, max - total))) > 0) {
            out.write(buf, 0, n);
            total += n;
        }
    }

    public static boolean downloadFile(String url, String localPath, String method) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(localPath)) {
                copy(in, out, -1);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static FunctionReturnObject downloadString(String url, String method) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            FunctionReturnObject ret = new FunctionReturnObject();
            ret.mRetCode = conn.getResponseCode();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, out, -1);
            }
            ret.mRetValue = out.toString("UTF-8");
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** The Content-Type of the answer, "" when there is none. */
    public static String getHttpResponseHeader(String url, String method) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            String type = conn.getContentType();
            return type == null ? "" : type;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static long getHttpResponseLength(String url, String method) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            return conn.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** The first maxBytes of the body as text, "" on failure. */
    public static String readHttpResponseHeader(String url, String method, int maxBytes) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, method);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, out, maxBytes);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
