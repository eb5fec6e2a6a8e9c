package tv.danmaku.ijk.media.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for ijkplayer's IjkVideoView as customised by the app. It draws and decodes nothing: it
 * opens the URI (http(s) through java.net, or a local file) and calls the listeners as a player
 * would: prepared, then rendering start once started, for a URI it can open; the error listener
 * (and completion when that returns false) for one it can't. Position runs on the clock while
 * playing; the duration is known for a finished HLS playlist (sum of #EXTINF), else 0 as for live.
 */
public class IjkVideoView extends FrameLayout {
    private static final int ERROR = -1, IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4, COMPLETED = 5;
    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable complete = this::onComplete;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnBufferingUpdateListener onBuffering;
    private IMediaPlayer.OnInfoListener onInfo;
    private int state = IDLE, openId, seekWhenPrepared, duration;
    private boolean targetPlaying, forcePause, seekOnPrepared = true, rendered;
    private long position, startedAt;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null, null);
    }

    /** Options (ijk player settings) change nothing here; headers go with the http request. */
    public void setVideoURI(final Uri uri, final Map<String, String> headers, SparseArray<Pair<String, Object>> options) {
        release(false);
        seekWhenPrepared = 0;
        state = PREPARING;
        final int id = openId;
        new Thread(() -> {
            int length = open(uri, headers);
            main.post(() -> { if (id == openId) onOpened(length); });
        }).start();
    }

    /** Returns -1 when the URI can't be opened, else the duration in ms (0 when unknown). */
    private static int open(Uri uri, Map<String, String> headers) {
        String scheme = uri.getScheme();
        HttpURLConnection c = null;
        try {
            InputStream in;
            if (scheme == null || "file".equals(scheme)) {
                File f = new File(uri.getPath());
                if (!f.isFile()) return -1;
                in = new FileInputStream(f);
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                c = (HttpURLConnection) new URL(uri.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                if (c.getResponseCode() >= 400) return -1;
                in = c.getInputStream();
            } else {
                return -1;
            }
            try {
                return String.valueOf(uri.getPath()).endsWith(".m3u8") ? playlistDuration(in) : 0;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static int playlistDuration(InputStream in) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        double seconds = 0;
        boolean ended = false;
        for (String line; (line = r.readLine()) != null; ) {
            if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            ended |= line.startsWith("#EXT-X-ENDLIST");
        }
        return ended ? (int) (seconds * 1000) : 0;
    }

    private void onOpened(int length) {
        if (length < 0) {
            state = ERROR;
            targetPlaying = false;
            if ((onError == null || !onError.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO)) && onCompletion != null) {
                onCompletion.onCompletion(player);
            }
            return;
        }
        duration = length;
        position = 0;
        state = PREPARED;
        if (onPrepared != null) onPrepared.onPrepared(player);
        if (seekOnPrepared && seekWhenPrepared != 0) seekTo(seekWhenPrepared);
        if (targetPlaying) start();
    }

    private void onComplete() {
        position = duration;
        state = COMPLETED;
        targetPlaying = false;
        if (onCompletion != null) onCompletion.onCompletion(player);
    }

    public void start() {
        start(false);
    }

    /** A forced start lifts a forced pause; an unforced one does nothing while force-paused. */
    public void start(boolean force) {
        if (force) forcePause = false;
        if (forcePause) return;
        targetPlaying = true;
        if (!isInPlaybackState() || state == PLAYING) return;
        if (state == COMPLETED) position = 0;
        state = PLAYING;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!rendered) {
            rendered = true;
            main.post(() -> {
                if (onInfo != null) onInfo.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                if (onBuffering != null) onBuffering.onBufferingUpdate(player, 100);
            });
        }
    }

    public void pause() {
        pause(false);
    }

    /** A forced pause holds until a forced start. */
    public void pause(boolean force) {
        if (force) forcePause = true;
        targetPlaying = false;
        if (state == PLAYING) {
            position = getCurrentPosition();
            state = PAUSED;
            main.removeCallbacks(complete);
        }
    }

    public boolean isForcePause() {
        return forcePause;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isInPlaybackState() {
        return state >= PREPARED;
    }

    public int getCurrentPosition() {
        if (state != PLAYING) return (int) position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public int getDuration() {
        return isInPlaybackState() ? duration : -1;
    }

    public void seekTo(int msec) {
        if (!isInPlaybackState()) {
            seekWhenPrepared = msec;
            return;
        }
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        seekWhenPrepared = 0;
        if (state == PLAYING) scheduleCompletion();
    }

    private void scheduleCompletion() {
        main.removeCallbacks(complete);
        if (duration > 0) main.postDelayed(complete, duration - position);
    }

    public void setSeekWhenPrepared(int msec) {
        seekWhenPrepared = msec;
    }

    public int getSeekWhenPrepared() {
        return seekWhenPrepared;
    }

    /** Whether the view itself seeks to the stored position once prepared (the callers may do it). */
    public void setSeekWenPrepared(boolean seek) {
        seekOnPrepared = seek;
    }

    /** Drops the opened source; with clearTargetState also the wish to play. */
    public void release(boolean clearTargetState) {
        openId++;
        main.removeCallbacks(complete);
        state = IDLE;
        rendered = false;
        position = 0;
        if (clearTargetState) targetPlaying = false;
    }

    public void stopPlayback() {
        release(true);
    }

    /** Render views draw nothing here. */
    public void setRender(int render) {
    }

    public void releaseRenderView() {
    }

    /** The choice of decoder changes nothing here. */
    public void setUseAndroidMediaPlayer(boolean use) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfo = l;
    }
}
