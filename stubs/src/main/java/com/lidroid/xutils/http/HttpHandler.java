package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for xUtils' HttpHandler: one request over HttpURLConnection and its state. */
public class HttpHandler<T> implements Runnable {
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);
        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    /** url -> {expiry time, body} of GET answers. */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();
    private final String method, url;
    private final File target;
    private final boolean autoResume, autoRename;
    private final long cacheExpiry;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;

    private HttpHandler(String method, String url, File target, boolean autoResume, boolean autoRename, long cacheExpiry, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.cacheExpiry = cacheExpiry;
        this.callBack = callBack;
    }

    public static <T> HttpHandler<T> start(String method, String url, File target, boolean autoResume, boolean autoRename, long cacheExpiry, RequestCallBack<T> callBack) {
        HttpHandler<T> h = new HttpHandler<>(method, url, target, autoResume, autoRename, cacheExpiry, callBack);
        POOL.execute(h);
        return h;
    }

    public State getState() {
        return state;
    }

    public void cancel() {
        if (state != State.SUCCESS && state != State.FAILURE) state = State.CANCELLED;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (state == State.CANCELLED) return;
        state = State.STARTED;
        main.post(callBack::onStart);
        boolean cacheable = target == null && "GET".equals(method) && cacheExpiry > 0;
        Object[] hit = cacheable ? CACHE.get(url) : null;
        if (hit != null && (Long) hit[0] > System.currentTimeMillis()) {
            finish(new ResponseInfo<>((T) hit[1], 200));
            return;
        }
        HttpURLConnection c = null;
        try {
            long from = target != null && autoResume && target.isFile() ? target.length() : 0;
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod(method);
            if (from > 0) c.setRequestProperty("Range", "bytes=" + from + "-");
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            int code = c.getResponseCode();
            if (code >= 300) throw new HttpException(code, c.getResponseMessage());
            boolean append = from > 0 && code == 206;
            long current = append ? from : 0, total = c.getContentLengthLong() + current, last = 0;
            state = State.LOADING;
            try (InputStream in = c.getInputStream();
                 OutputStream out = target != null ? new FileOutputStream(target, append) : new ByteArrayOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (state == State.CANCELLED) return;
                    out.write(buf, 0, n);
                    current += n;
                    if (System.currentTimeMillis() - last >= 300) {
                        last = System.currentTimeMillis();
                        loading(total, current);
                    }
                }
                loading(total, current);
                Object result;
                if (target != null) {
                    result = autoRename ? rename(c.getHeaderField("Content-Disposition")) : target;
                } else {
                    String type = String.valueOf(c.getContentType());
                    int at = type.indexOf("charset=");
                    result = ((ByteArrayOutputStream) out).toString(at < 0 ? "UTF-8" : type.substring(at + 8).trim());
                    if (cacheable) CACHE.put(url, new Object[]{System.currentTimeMillis() + cacheExpiry, result});
                }
                finish(new ResponseInfo<>((T) result, code));
            }
        } catch (Exception e) {
            HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            state = State.FAILURE;
            main.post(() -> callBack.onFailure(error, error.getMessage()));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private void loading(long total, long current) {
        main.post(() -> callBack.onLoading(total, current, false));
    }

    private void finish(ResponseInfo<T> info) {
        state = State.SUCCESS;
        main.post(() -> callBack.onSuccess(info));
    }

    private File rename(String disposition) {
        int at = disposition == null ? -1 : disposition.indexOf("filename=");
        if (at < 0) return target;
        File named = new File(target.getParentFile(), new File(disposition.substring(at + 9).replace("\"", "").trim()).getName());
        return target.renameTo(named) ? named : target;
    }
}
