/*
 * Builds playback analytics reports and sends them through RetrofitClient.reportTj. Reports cover
 * play duration, invalid URLs, user-submitted playback errors and album opens, and
 * SharedPreferences records which reports the server accepted so they are not sent again.
 * getReportBaseInfo turns a FilmMain and an optional FilmStage into a TjEvent. A PlayExt subclass
 * then adds its own fields in toMap and picks the report path, and reportTj does this work on the
 * io scheduler. The static enable flag gates reportTj, and with it reportFailed's send and every
 * reportError send, but not reportAlbumOpen.
 */
package com.quamevan.player.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.quamevan.player.base.R;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.SnackbarUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.api.retrofit.RetrofitClient;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.download.MyFavoriteBase;
import com.quamevan.player.paly.PlayVideoEvent;
import com.quamevan.player.play.ReportErrUtil;
import com.umeng.analytics.MobclickAgent;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.DiscoverAlbum;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoBaseInfoReportUtil {
    private static final String TAG = "PLAYER_REPORT";
    /**
     * Starts false, so nothing is sent through reportTj until setEnable(true) is called.
     */
    private static boolean enable = false;

    /**
     * Reports an invalid URL at most once per URL. The URL's MD5 is recorded in the default
     * preferences only after the server answers with "OK", so a failed send is tried again on the
     * next call.
     */
    public static void reportFailed(Context context, final FilmMain filmMain, final FilmStage filmStage, final String videoName, final String err, final int errCode) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final Context activeContext = contextRef.get();
        // The stage URL wins when a stage is given; otherwise the main film URL is used. With both
        // null there is nothing to key on, so the method returns before any work starts.
        final String originUrl = filmStage == null ? (filmMain == null ? null : filmMain.getUrl()) : filmStage.getUrl();
        if (originUrl == null) return;
        Observable.create(new ObservableOnSubscribe<TjEvent>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TjEvent> emitter) throws Exception {
                if (activeContext == null) return;
                TjEvent reportBaseInfo = getReportBaseInfo(activeContext, filmMain, filmStage, videoName);
                String md5String = FileFunction.MD5String(originUrl);
                // getReportBaseInfo returns null when filmMain is null, so nothing is emitted and
                // no report is sent. The same happens when the URL's MD5 key already exists.
                if (reportBaseInfo != null && !SharedPreferencesUtil.instance(null).isContainsKey(UtilBase.getAppContext(), md5String)) {
                    emitter.onNext(reportBaseInfo);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TjEvent>() {
                    @Override
                    public void accept(TjEvent tjEvent) throws Exception {
                        // FailedExt sends to the "invalidurl" path; the integer error code travels
                        // as a string, e.g. 404 becomes "404".
                        FailedExt ext = new FailedExt();
                        ext.err = err;
                        ext.errcode = "" + errCode;
                        if (activeContext == null) return;
                        // The already-built event is passed on so reportTj does not rebuild it on
                        // the io thread.
                        reportTj(activeContext, filmMain, filmStage, videoName, ext, new Callback<String>() {
                            @Override
                            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                                String body = response.body();
                                // Success means the body contains "OK" anywhere. Any other body,
                                // or a failure, leaves the key unwritten.
                                if (body != null && body.contains("OK"))
                                    SharedPreferencesUtil.instance(null).saveData(UtilBase.getAppContext(), FileFunction.MD5String(originUrl), true);
                            }

                            @Override
                            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                                LogUtil.e(t.getMessage());
                            }
                        }, tjEvent);
                    }
                });
    }

    /**
     * Sends one report whose fields and path come from ext. When tjEvent is null, the event is
     * built from the film objects. The event's ext is replaced and its action set to 1 before
     * sending. The caller's callback is used if given; otherwise a default one only logs the
     * result.
     */
    public static void reportTj(Context context, final FilmMain filmMain, final FilmStage filmStage, final String videoName, final PlayExt ext, @Nullable final Callback<String> callback, @Nullable TjEvent tjEvent) {
        if (!enable) return;
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final TjEvent mCatchedTj = tjEvent;
        // just() emits on the calling thread; observeOn moves the accept body, including the
        // database-backed field reads and the network call, onto the io scheduler.
        Observable.just("reportTj")
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   if (contextRef.get() == null) return;
                                   TjEvent tjEvent = mCatchedTj == null ? getReportBaseInfo(contextRef.get(), filmMain, filmStage, videoName) : mCatchedTj;
                                   if (tjEvent != null) {
                                       tjEvent.ext = ext;
                                       tjEvent.action = 1;
                                       // With a null ext nothing is sent and the callback is never
                                       // called, so callers waiting on it get no answer.
                                       if (tjEvent.ext == null) return;
                                       // Field order follows from the TreeMap in getBaseMap, so
                                       // keys go out sorted. Subclass fields are added after the
                                       // base fields and override any base key they share.
                                       Map<String, Object> retMap = tjEvent.ext.toMap(tjEvent);

                                       // The path comes from the ext subclass: "playErr" for
                                       // ErrReportExt, "playurl" for PlayDurationExt, "invalidurl"
                                       // for FailedExt.
                                       RetrofitClient.Companion.reportTj(tjEvent.ext.getReportPath(), retMap, callback != null ? callback : new Callback<String>() {
                                           @Override
                                           public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                                               LogUtil.d(response.body());
                                           }

                                           @Override
                                           public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                                               LogUtil.e(t.getMessage());
                                           }
                                       });
                                   } else {
                                       LogUtil.e(new IllegalStateException("Can not get current film info!"));
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if (UtilBase.isDebug() && contextRef.get() != null)
                                       MobclickAgent.reportError(contextRef.get(), throwable);
                               }
                           }
                );
    }

    /**
     * Reports that an album was opened, with no check of the enable flag. The emitted string
     * "album" doubles as the report path.
     */
    public static void reportAlbumOpen(Context context, final DiscoverAlbum album, final Callback<String> callback) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        Observable.just("album")
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   if (contextRef.get() == null) return;
                                   Map<String, Object> params = new TreeMap<>();
                                   // A null album or discover group throws here, and the error
                                   // consumer below logs it.
                                   params.put("album_group_id", album.getDiscoverGroup().getId());
                                   params.put("album_group_name", album.getDiscoverGroup().getName());
                                   params.put("album_id", album.getId());
                                   params.put("album_name", album.getSname());
                                   RetrofitClient.Companion.reportTj(s, params, callback != null ? callback : new Callback<String>() {
                                       @Override
                                       public void onResponse(Call<String> call, Response<String> response) {
                                           LogUtil.d(response.body());
                                       }

                                       @Override
                                       public void onFailure(Call<String> call, Throwable t) {
                                           LogUtil.e(t, t.getMessage());
                                       }
                                   });
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtil.e(throwable);
                                   if (UtilBase.isDebug() && contextRef.get() != null)
                                       MobclickAgent.reportError(contextRef.get(), throwable);
                               }
                           }
                );
    }

    /**
     * Returns null when filmMain or context is null. Otherwise every field comes from the app
     * context and the film objects, not from the passed context.
     */
    private static TjEvent getReportBaseInfo(Context context, FilmMain filmMain, FilmStage filmStage, String videoName) {
        if (!(filmMain == null || context == null)) {
            TjEvent tjEvent = new TjEvent();
            Context appContext = UtilBase.getAppContext();
            // -999 marks an unknown version code in the report.
            tjEvent.client_appcode = UtilBase.getVersionCode() == null ? -999 : UtilBase.getVersionCode();
            tjEvent.client_pkgname = appContext.getPackageName();
            tjEvent.client_ver = UtilBase.getVersionName();
            tjEvent.real_film_id = filmMain.getId();
            tjEvent.film_id = filmMain.getFilm_id();
            tjEvent.channel_id = filmMain.getChannel_id();
            tjEvent.name = videoName;
            tjEvent.os = 0;
            tjEvent.source = filmMain.getSource();
            tjEvent.url = filmMain.getUrl();
            // Without a stage, stage_id and stage_index stay 0 and url stays the main film URL.
            if (filmStage != null) {
                tjEvent.stage_id = filmStage.getId();
                tjEvent.stage_index = filmStage.getStage_index();
                tjEvent.url = filmStage.getUrl();
            }
            tjEvent.userid = "";
            return tjEvent;
        } else
            return null;
    }

    /**
     * Checks every positive error code from ReportErrUtil. For example, codes {0, 3, 5} with key
     * "abc" check "3_abc" and "5_abc" in the "reporterrfile" preferences, returning true on the
     * first match.
     */
    public static Boolean alreadyReportSuch(String key) {
        List<String> arr = getErrKeyArr(key);
        for (String item : arr) {
            if (shPContainsKey("reporterrfile", item)) return true;
        }
        return false;
    }

    /**
     * Collects the stored values for each matching "<code>_<key>" entry. The cast expects each
     * stored value to be an Integer, and the -1 default is never used because the key is checked
     * first.
     */
    public static List<Integer> getErrCodeReported(String key) {
        List<Integer> ret = new ArrayList<>();
        List<String> arr = getErrKeyArr(key);
        for (String item : arr) {
            if (shPContainsKey("reporterrfile", item))
                ret.add((Integer) SharedPreferencesUtil.instance("reporterrfile").getData(UtilBase.getAppContext(), item, -1));
        }
        return ret;
    }

    private static List<String> getErrKeyArr(String key) {
        List<String> arr = new ArrayList<>();
        int[] intArr = ReportErrUtil.getErrCodeArr();
        for (int i : intArr) {
            // Codes of zero or below are skipped, so they never form a key.
            if (i > 0) arr.add(i + "" + "_" + key);
        }
        return arr;
    }

    public static boolean shPContainsKey(String fileName, String keyContains) {
        return SharedPreferencesUtil.instance(fileName).isContainsKey(UtilBase.getAppContext(), keyContains);
    }

    /**
     * True only when the key exists and its stored int equals value. The cast expects an int to be
     * stored under that key.
     */
    public static boolean shPContainsValue(String fileName, String key, int value) {
        if (shPContainsKey(fileName, key)) {
            int saved = (int) SharedPreferencesUtil.instance(fileName).getData(UtilBase.getAppContext(), key, -1);
            if (saved == value) return true;
        }
        return false;
    }

    /**
     * A missing key reads as 0, so the result is false for any positive value. A stored value that
     * is not a Long makes the cast fail.
     */
    public static boolean shPContainsValueGreaterthanNow(String fileName, String key, Long value) {
        long savedV = (Long) SharedPreferencesUtil.instance(fileName).getData(UtilBase.getAppContext(), key, 0L);
        LogUtil.d("PLAYER_REPORT", savedV >= value);
        return savedV >= value;
    }

    /**
     * Copies the event's film into a favorite record with status 1. A space is appended to the
     * name.
     */
    public static MyFavoriteBase getVideoFavoriteBase(PlayVideoEvent event) {
        MyFavoriteBase myFavoriteBase = new MyFavoriteBase();
        myFavoriteBase.mFilmAutoId = event.getRealFilmID();
        myFavoriteBase.mFilmId = event.getFilmMain().getFilm_id();
        myFavoriteBase.mName = event.getFilmMain().getName() + " ";
        // Uses the loaded stage's id when present, otherwise the event's own stage id, which may
        // be null.
        myFavoriteBase.mPlayStageId = event.getFilmStage() == null ? (event.getFilmStageId() == null ? null : event.getFilmStageId()) : event.getFilmStage().getId();
        myFavoriteBase.mFilmGroupFlag = event.getGroupFlag();
        myFavoriteBase.mInitUrl = event.getOriginUrl();
        myFavoriteBase.mImageUrl = event.getFilmMain().getImageurl();
        myFavoriteBase.mSource = event.getFilmMain().getSource();
        myFavoriteBase.mStatus = 1;
        // The stage index is the film's highest stage index read from the film database, not the
        // index of the stage being played.
        myFavoriteBase.mStageIndex = FilmDBUtil.getFilmMaxStageIndex(myFavoriteBase.mFilmId);
        return myFavoriteBase;
    }

    public static void setEnable(boolean enable) {
        VideoBaseInfoReportUtil.enable = enable;
    }

    public static void reportError(Context context, String videoName, final FilmMain filmMain, final FilmStage filmStage, final String sharedPFileName, final int errCode, final String errDesc, final Boolean reportLastChecked) {
        reportError(context, videoName, filmMain, filmStage, null, sharedPFileName, errCode, errDesc, reportLastChecked);
    }

    /**
     * Sends a user-reported playback error at most once per error code and film/stage URL pair. A
     * message is shown on contentView as a snackbar when given, otherwise as a toast.
     */
    public static void reportError(Context context, String videoName, final FilmMain filmMain, final FilmStage filmStage, View contentView, final String sharedPFileName, final int errCode, final String errDesc, final Boolean reportLastChecked) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        final Context activeContext = contextRef.get();
        // Without a film nothing is sent and no ErrReportStateEvent is posted.
        if (filmMain == null) {
            if (contentView != null)
                SnackbarUtil.showLongSnackBar(contentView, TextUtil.getString(R.string.canot_report_error), 3);
            else
                ToastUtils.show(TextUtil.getString(R.string.canot_report_error));
            return;
        }
        // Example: code 4 with a stage gives "4_<md5 of main url>_<md5 of stage url>"; with no
        // stage it gives "4_<md5 of main url>".
        final String saveKey = errCode + "_" + FileFunction.MD5String(filmMain.getUrl()) + (filmStage != null ? "_" + FileFunction.MD5String(filmStage.getUrl()) : "");
        // Already recorded: the user is told so and the state event still goes out with the
        // caller's flag.
        if (shPContainsKey(sharedPFileName, saveKey)) {
            LogUtil.d("(----- already_report_error:)", reportLastChecked);
            showOnFinish(contentView, TextUtil.getString(R.string.already_report_error), reportLastChecked);
        } else {
            final WeakReference<View> viewRef = contentView != null ? new WeakReference<>(contentView) : null;
            View cachedContentView = viewRef == null ? null : viewRef.get();
            ErrReportExt ext = new ErrReportExt();
            ext.err_code = errCode;
            // Concatenation turns a null description into the text "null" instead of sending a
            // null value.
            ext.err_desc = "" + errDesc;
            final View finalCachedContentView = cachedContentView;
            reportTj(activeContext, filmMain, filmStage, videoName, ext, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String body = response.body();
                    if (body != null && body.contains("OK")) {
                        // The error code is stored as the value, so shPContainsValue can later
                        // match it against a code.
                        SharedPreferencesUtil.instance(sharedPFileName).saveData(UtilBase.getAppContext(), saveKey, errCode);
                        // After a successful report the state event always carries true, whatever
                        // the caller passed.
                        showOnFinish(finalCachedContentView, TextUtil.getString(R.string.err_report_success), true);
                    } else {

                        LogUtil.d("(----- onResponse:)", reportLastChecked);
                        showOnFinish(finalCachedContentView, TextUtil.getString(R.string.err_report_failure), reportLastChecked);

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtil.e(TAG, t.getMessage());
                    showOnFinish(finalCachedContentView, TextUtil.getString(R.string.err_report_failure), reportLastChecked);
                }
            }, null);
        }
    }

    /**
     * The message always goes out, followed by ErrReportStateEvent(1, flag) on the default
     * EventBus.
     */
    private static void showOnFinish(View view, String success, Boolean reportLastChecked) {
        if (view != null)
            SnackbarUtil.showLongSnackBar(view, success, 3);
        else
            ToastUtils.show(success);
        EventBus.getDefault().post(new ReportErrUtil.ErrReportStateEvent(1, reportLastChecked));
    }


    /**
     * Carries one report's film, stage and client fields. action and ext are set by reportTj and
     * are not part of the map built by getBaseMap.
     */
    public static class TjEvent {
        public long real_film_id;
        public String film_id;
        public Long channel_id;
        public String name;
        public int os;
        public String source;
        public long stage_id;
        public long stage_index;
        public String url;
        public String userid;
        public int client_appcode;
        public String client_pkgname;
        public String client_ver;
        public int action;
        public PlayExt ext;
    }

    /**
     * Each subclass chooses the report path and adds its own fields on top of getBaseMap.
     */
    public static abstract class PlayExt {
        public abstract Map<String, Object> toMap(TjEvent tjEvent);

        @NotNull
        public abstract String getReportPath();

        /**
         * os is written as a literal 0 rather than read from the event.
         */
        public Map<String, Object> getBaseMap(TjEvent tjEvent) {
            Map<String, Object> retMap = new TreeMap<>();
            retMap.put("real_film_id", tjEvent.real_film_id);
            retMap.put("film_id", tjEvent.film_id);
            retMap.put("channel_id", tjEvent.channel_id);
            retMap.put("name", tjEvent.name);
            retMap.put("source", tjEvent.source);
            retMap.put("stage_id", tjEvent.stage_id);
            retMap.put("stage_index", tjEvent.stage_index);
            retMap.put("url", tjEvent.url);
            retMap.put("userid", tjEvent.userid);
            retMap.put("client_pkgname", tjEvent.client_pkgname);
            retMap.put("client_appcode", tjEvent.client_appcode);
            retMap.put("client_ver", tjEvent.client_ver);
            retMap.put("os", 0);
            return retMap;
        }
    }

    /**
     * User-submitted error report with a numeric code and free-text description.
     */
    public static class ErrReportExt extends PlayExt {
        public int err_code;
        public String err_desc;

        @Override
        public Map<String, Object> toMap(TjEvent tjEvent) {
            Map<String, Object> retMap = getBaseMap(tjEvent);
            retMap.put("err_code", err_code);
            retMap.put("err_desc", err_desc);
            return retMap;
        }

        @NotNull
        @Override
        public String getReportPath() {
            return "playErr";
        }
    }

    /**
     * Holds an action and message set once in the constructor.
     */
    public static class ReportUrgeUpdateEvent {
        private Integer action;
        private String message;

        public ReportUrgeUpdateEvent(Integer action, String message) {
            this.action = action;
            this.message = message;
        }
    }

    /**
     * Play-time report; the clock starts when the instance is created.
     */
    public static class PlayDurationExt extends PlayExt {
        private long videoDuration = 0;
        private long videoCurrentPos = 0;
        private long pluginVersion;
        private long initPos = 0;
        private long beginTime = System.currentTimeMillis();

        public void setInitPos(long initPos) {
            this.initPos = initPos;
        }

        public void setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setVideoCurrentPos(long videoCurrentPos) {
            this.videoCurrentPos = videoCurrentPos;
        }

        @Override
        public Map<String, Object> toMap(TjEvent tjEvent) {
            // Time from construction to this call, e.g. created at 10:00:00 and mapped at 10:01:30
            // gives 90000 ms. Each call measures again, so calling later gives a larger value.
            long playDuration = (System.currentTimeMillis() - beginTime);
            Map<String, Object> retMap = getBaseMap(tjEvent);
            retMap.put("play_duration", playDuration);
            // vMemo joins plugin version, total length, current position and start position with
            // "|", each time formatted by TextUtil.formatPlayTime.
            String strForamt = PluginMidWareManager.Companion.getPluginVersionCode() + "|" + TextUtil.formatPlayTime(videoDuration) + "|" + TextUtil.formatPlayTime(videoCurrentPos) + "|" + TextUtil.formatPlayTime(initPos);
            retMap.put("vMemo", strForamt);
            return retMap;
        }

        @NotNull
        @Override
        public String getReportPath() {
            return "playurl";
        }
    }

    /**
     * Invalid-URL report; vMemo carries only the plugin version code.
     */
    public static class FailedExt extends PlayExt {
        public String errcode;
        public String err;

        @Override
        public Map<String, Object> toMap(TjEvent tjEvent) {
            Map<String, Object> baseMap = getBaseMap(tjEvent);
            baseMap.put("errcode", errcode);
            baseMap.put("err", err);
            String strForamt = PluginMidWareManager.Companion.getPluginVersionCode() + "";
            baseMap.put("vMemo", strForamt);
            return baseMap;
        }

        @NotNull
        @Override
        public String getReportPath() {
            return "invalidurl";
        }
    }
}
