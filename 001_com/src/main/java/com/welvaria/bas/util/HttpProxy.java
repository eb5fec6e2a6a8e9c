/*
 * Runs a local NanoHTTPD server on port 9511 that lets a player load an HLS playlist and its first
 * segment from the image loader's disk cache. A request for /index.m3u8 reads the cached playlist
 * named by the source parameter. It rewrites each segment line into an absolute URL and points the
 * first one back at this server's /first_seg.ts, which streams that segment from the same cache.
 * The rewritten playlist is kept in m3u8Content and returned for every later playlist request,
 * whatever source is passed.
 */
package com.welvaria.bas.util;

import android.text.TextUtils;

import com.welvaria.bas.util.thirdtrack.NanoHTTPD;
import com.welvaria.basnostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 播放离线视频文件
 */
public class HttpProxy extends NanoHTTPD {
    private static final String TAG = "HttpProxy";
    private static final int DEFAULT_PORT = 9511;
    /**
     * Null until the first successful playlist build; after that, feedPlayList returns it without
     * reading any parameters.
     */
    private String m3u8Content = null;

    public HttpProxy() {
        super(DEFAULT_PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session == null) {
            return null;
        }

        String uri = session.getUri();
        LogUtils.d(TAG, "serve : uri " + uri);
        // Only these two exact paths are served; every other path gets the HTML failure page.
        if (uri.equals("/index.m3u8")) {
            return feedPlayList(session);
        } else if (uri.equals("/first_seg.ts")) {
            return feedSeg(session);
        } else {
            return responseFailure();
        }
    }

    private Response feedSeg(IHTTPSession session) {
        Map<String, List<String>> params = session.getParameters();
        if (params == null) {
            return responseFailure();
        }

        List<String> query = params.get("source");
        if (query == null || query.isEmpty()) {
            return responseFailure();
        }
        String source = query.get(0);
        LogUtils.d(TAG, "feedSeg: source " + source);

        if (source == null) {
            return responseFailure();
        }

        // The cache is looked up by the full segment URL carried in source, so a segment is served
        // only if it was cached under exactly that key.
        File file = ImageLoader.getInstance().getDiskCache().get(source);
        if (file == null) {
            return responseFailure();
        }

        try {
            InputStream inputStream = new FileInputStream(file);
            // Chunked because no length is given; the open stream is handed to NanoHTTPD to send.
            return newChunkedResponse(Response.Status.OK, "video/mp2t", inputStream);
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e.getMessage());
            return responseFailure();
        }
    }

    private Response feedPlayList(IHTTPSession session) {
        if (m3u8Content != null) {
            LogUtils.d(TAG, "feedPlayList1: m3u8Content " + m3u8Content);
            return responseSuccess();
        }

        Map<String, List<String>> params = session.getParameters();
        if (params == null) {
            return responseFailure();
        }

        List<String> query = params.get("source");
        if (query == null || query.isEmpty()) {
            return responseFailure();
        }
        String source = query.get(0);
        if (source == null) {
            return responseFailure();
        }
        LogUtils.d(TAG, "feedPlayList1mk: source " + source);
        int index = source.lastIndexOf('/');
        boolean noind = index == -1;
        String sourcePath = noind ? "" : source.substring(0, index);
        if (TextUtils.isEmpty(sourcePath)) {
            return responseFailure();
        }

        File file = ImageLoader.getInstance().getDiskCache().get(source);
        if (file == null) {
            return responseFailure();
        }

        Scanner sc;
        try {
            sc = new Scanner(file);
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e.getMessage());
            return responseFailure();
        }

        StringBuilder buffer = new StringBuilder();
        boolean isFirstTs = true;
        while (sc.hasNextLine()) {
            String line = sc.nextLine();
            buffer.append(line).append("\n");
            if (line.startsWith("#EXTINF:") && sc.hasNextLine()) {
                String nextSeq = sourcePath + "/" + sc.nextLine();
                // the first segment is served by this proxy from the disk cache
                if (isFirstTs) {
                    isFirstTs = false;
                    nextSeq = "http://127.0.0.1:" + this.getListeningPort() + "/first_seg.ts?source=" + nextSeq;
                }

                buffer.append(nextSeq);
                buffer.append("\n");
            }
        }

        m3u8Content = buffer.toString();
        LogUtils.d(TAG, "feedPlayList2: m3u8Content " + m3u8Content);
        return responseSuccess();
    }

    private Response responseSuccess() {
        return newFixedLengthResponse(Response.Status.OK, "application/x-mpegURL", m3u8Content);
    }

    private Response responseFailure() {
        String s = "<!DOCTYPE html><html><body>Sorry, Can't Found !</body></html>\n";
        return newFixedLengthResponse(s);
    }
}
