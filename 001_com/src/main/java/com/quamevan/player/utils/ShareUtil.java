/*
 * Builds shares through the Umeng social SDK, either for the app from a JSON share configuration
 * or for one film described by the caller. initShareBaseInfo downloads the configuration into the
 * static shareBaseEvent. When it is still null, shareApp fetches it on an IO thread and shares
 * back on the main thread. Each share then becomes plain text for WeChat Moments or a web-link
 * card for any other platform. A preferences file also holds a timestamp checked against a
 * one-week window and a per-film shared flag.
 */
package com.quamevan.player.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.quamevan.player.base.R;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.NetUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.utils.HttpUtilForJava;
import com.quamevan.player.paly.PlayVideoEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.altevia.player.db.film.DBFilmManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareUtil {

    /**
     * Gson fills this from the configuration JSON by matching these field names, so renaming a
     * field changes which JSON key is read.
     */
    public static class ShareEvent {
        int code;
        String share_url;
        String share_film_tile;
        String share_film_desc;
        String share_app_tile;
        String share_app_desc;
        String share_image;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_film_tile() {
            return share_film_tile;
        }

        public void setShare_film_tile(String share_film_tile) {
            this.share_film_tile = share_film_tile;
        }

        public String getShare_film_desc() {
            return share_film_desc;
        }

        public void setShare_film_desc(String share_film_desc) {
            this.share_film_desc = share_film_desc;
        }

        public String getShare_app_tile() {
            return share_app_tile;
        }

        public void setShare_app_tile(String share_app_tile) {
            this.share_app_tile = share_app_tile;
        }

        public String getShare_app_desc() {
            return share_app_desc;
        }

        public void setShare_app_desc(String share_app_desc) {
            this.share_app_desc = share_app_desc;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }
    }

    private static final String TAG = "ShareUtil";
    /**
     * In this class the key named by action_name holds a millisecond timestamp, and every other
     * key written is a movie id mapped to true.
     */
    private static final String sharedPFShareStateFileName = "sharedpShareState";
    private static final String action_name = "noShareLastTimestamp";
    /**
     * Stays null until initShareBaseInfo parses a response; a later failed fetch leaves the
     * previous value in place.
     */
    public static ShareEvent shareBaseEvent;

    /**
     * With nothing saved lastTime is 0, so the difference is the current time and the result is
     * true. The limit 1000*60*60*24*7 is 604800000 ms, which still fits in an int.
     */
    public static boolean isOverdueNonShare() {
        long lastTime = SharedPreferencesUtil.instance(sharedPFShareStateFileName)
                .getData(UtilBase.getAppContext(), action_name, 0L);
        long nowTime = System.currentTimeMillis();
        LogUtil.d(TAG, "lastTime--:" + lastTime / 1000 / 60 + "--nowTime--:" + nowTime / 1000);
        if (nowTime - lastTime
                > (1000 * 60 * 60 * 24 * 7)) {
            return true;
        }
        return false;
    }

    /**
     * True only for a film in the recommendation table whose id has no true flag yet; after
     * saveRecommMoveId it returns false for that id.
     */
    public static boolean isRecommMoveNeedShared(Context context, String movieId) {
        return DBFilmManager.isExistsInRecommend(context, movieId)
                && !SharedPreferencesUtil.instance(sharedPFShareStateFileName)
                .getData(UtilBase.getAppContext(), movieId, false);
    }

    /**
     * Pass epoch milliseconds, as isOverdueNonShare subtracts this from System.currentTimeMillis.
     */
    public static void saveTime(long time) {
        SharedPreferencesUtil.instance(sharedPFShareStateFileName)
                .saveData(UtilBase.getAppContext(), action_name, time);
    }

    public static void saveRecommMoveId(String movieId) {
        SharedPreferencesUtil.instance(sharedPFShareStateFileName)
                .saveData(UtilBase.getAppContext(), movieId, true);
    }

    /**
     * Returns url, img_url, title and description keys, or null when neither stage nor main film
     * is set. The stage branch also reads the main film, so a stage needs one. With main "Film"
     * and stage "Ep 2" the title is "Film[Ep 2]", and the stage url is used. A null or empty
     * detail becomes a fixed sentence naming the film.
     */
    public static Map<String, String> getPlayEventData(PlayVideoEvent playEventData) {
        Map<String, String> retMap = new HashMap<>();
        // When only a stage id is set and the stage object is null, the main film is used.
        if (playEventData.getFilmStage() != null) {
            retMap.put("url", playEventData.getFilmStage().getUrl());
            retMap.put("img_url", playEventData.getFilmMain().getImageurl());
            retMap.put("title", playEventData.getFilmMain().getName() + "[" + playEventData.getFilmStage().getName() + "]");
            String desTip = (playEventData.getFilmMain().getDetail() != null) ?
                    ((playEventData.getFilmMain().getDetail().length() > 0) ? playEventData.getFilmMain().getDetail() :
                            "我正在使用完美视频大全观看" + playEventData.getFilmMain().getName() + "\n打开又惊喜") :
                    ("我正在使用完美视频大全观看" + playEventData.getFilmMain().getName() + "\n打开又惊喜");
            retMap.put("description", desTip);
        } else {
            if (playEventData.getFilmMain() != null) {
                retMap.put("url", playEventData.getFilmMain().getUrl());
                retMap.put("img_url", playEventData.getFilmMain().getImageurl());
                retMap.put("title", playEventData.getFilmMain().getName());
                String desTip = (playEventData.getFilmMain().getDetail() != null) ?
                        ((playEventData.getFilmMain().getDetail().length() > 0) ? playEventData.getFilmMain().getDetail() :
                                "我正在使用完美视频大全观看" + playEventData.getFilmMain().getName() + "\n打开又惊喜") :
                        ("我正在使用完美视频大全观看" + playEventData.getFilmMain().getName() + "\n打开又惊喜");
                retMap.put("description", desTip);
            } else {
                retMap = null;
            }
        }

        return retMap;
    }

    /**
     * Blocking GET with 6-second connect, write and read timeouts; returns the body text, or null
     * when the call throws or the status is not successful.
     */
    public static String getPlayUrl(String url) {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .writeTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(6000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        try {
            Call call = mOkHttpClient.newCall(request);
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful()) {
            try {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static ShareEvent initShareBaseInfo() {
        String jsonData = null;
        // The HD package is checked before the audit version, each reading its own file. The
        // request blocks, which is why shareApp calls this on an IO thread.
        String url = "https://share-config.example/contact/share_info.json";
        if (UtilBase.isHDPackage()) {
            url = "https://share-config.example/contact/share_info_hd.json";
        } else if (UtilBase.isAuditVersion()) {
            url = "https://share-config.example/contact/welnolio/share_info.json";
        }
        Response response = HttpUtilForJava.askByOkHttp(url);
        if (response != null && response.isSuccessful()) {
            try {
                jsonData = response.body() != null ? response.body().string() : " ";
            } catch (IOException e1) {
                LogUtil.e(e1);
                e1.printStackTrace();
            }
        }

        // A parse error is only logged and keeps the earlier shareBaseEvent, which is returned
        // either way.
        if (!TextUtil.isEmpty(jsonData)) {
            Gson gson = new Gson();
            try {
                shareBaseEvent = gson.fromJson(jsonData, ShareEvent.class);
            } catch (JsonParseException e) {
                LogUtil.e(e);
            }
        }
        return shareBaseEvent;
    }

    /**
     * Stops with a toast when there is no network. If the fetch leaves shareBaseEvent null,
     * nothing is emitted and no share starts.
     */
    public static void shareApp(final Activity activity, final Context context, final UMShareListener umShareListener, final SHARE_MEDIA share_media) {
        if (!NetUtil.Companion.isNetworkAvailable()) {
            ToastUtils.show(TextUtil.getString(R.string.net_not_available));
            return;
        }
        if (shareBaseEvent == null) {
            Observable.create(new ObservableOnSubscribe<ShareEvent>() {
                @Override
                public void subscribe(ObservableEmitter<ShareEvent> emitter) throws Exception {
                    shareBaseEvent = ShareUtil.initShareBaseInfo();
                    if (shareBaseEvent != null)
                        emitter.onNext(shareBaseEvent);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ShareEvent>() {
                        @Override
                        public void accept(ShareEvent shareEvent) throws Exception {
                            // WeChat Moments gets plain text with the link inline; any other
                            // platform, including a null share_media, gets a web card.
                            if (share_media != null && share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                shareNoLinks(activity, context, share_media, umShareListener);
                            } else {
                                shareWithLinks(activity, context, share_media, umShareListener);
                            }
                        }
                    });
        } else if (shareBaseEvent != null) {
            if (share_media != null && share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareNoLinks(activity, context, share_media, umShareListener);
            } else {
                shareWithLinks(activity, context, share_media, umShareListener);
            }
        }
    }

    /**
     * Uses the caller's ShareEvent, not the cached one, and does no network check.
     */
    public static void shareMovie(final Activity activity, final Context context,
                                  ShareEvent mShareEvent,
                                  final UMShareListener umShareListener, final SHARE_MEDIA share_media) {
        if (share_media != null && share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareNoLinks(activity, context, mShareEvent, share_media, umShareListener);
        } else {
            shareWithLinks(activity, context, mShareEvent, share_media, umShareListener);
        }
    }

    /**
     * The board lists QQ, Qzone, WeChat and WeChat Moments, and the tapped platform is handed to
     * shareBoardlistener.
     */
    public static void shareAddButton(Activity activity, Context context, ShareBoardlistener shareBoardlistener) {
        ShareAction shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(shareBoardlistener);
        shareAction.open();
    }

    /**
     * App card built from the cached share_url, app title and description, with a mipmap resource
     * as the thumbnail.
     */
    public static void shareWithLinks(Activity activity, Context context, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        if (shareBaseEvent == null) {
            ToastUtils.show(TextUtil.getString(R.string.share_false_lack_info));
            return;
        }

        UMWeb web = new UMWeb(shareBaseEvent.share_url);
        web.setTitle(shareBaseEvent.share_app_tile);//标题
        web.setThumb(new UMImage(context, R.mipmap.ic_super_video));  //缩略图
        web.setDescription(shareBaseEvent.share_app_desc);//描述
        new ShareAction(activity).setPlatform(share_media)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Film card with the caller's url, film title and description, and a thumbnail made from
     * share_image.
     */
    public static void shareWithLinks(Activity activity, Context context, ShareEvent mShareEvent, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        if (mShareEvent == null) {
            ToastUtils.show(TextUtil.getString(R.string.share_false_lack_info));
            return;
        }

        UMWeb web = new UMWeb(mShareEvent.share_url);
        web.setTitle(mShareEvent.share_film_tile);//标题
        web.setThumb(new UMImage(context, mShareEvent.share_image));  //缩略图
        web.setDescription(mShareEvent.share_film_desc);//描述
        new ShareAction(activity).setPlatform(share_media)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * The text is the title, the description, then the click-and-watch label joined to the url,
     * separated by newlines.
     */
    public static void shareNoLinks(Activity activity, Context context, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        if (shareBaseEvent == null) {
            ToastUtils.show(TextUtil.getString(R.string.share_false_lack_info));
            return;
        }
        String text = shareBaseEvent.share_app_tile + "\n" + shareBaseEvent.share_app_desc + "\n"
                + TextUtil.getString(R.string.click_and_watch) + shareBaseEvent.share_url;
        new ShareAction(activity).setPlatform(share_media)
                .withText(text)
                .setCallback(umShareListener).share();
    }

    /**
     * The title sits inside 《 》, followed by a description label with text cut by trimDes, then
     * the label and url.
     */
    public static void shareNoLinks(Activity activity, Context context, ShareEvent mShareEvent, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        if (mShareEvent == null) {
            ToastUtils.show(TextUtil.getString(R.string.share_false_lack_info));
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("《 ").append(mShareEvent.share_film_tile)
                .append(" 》 \n").append(TextUtil.getString(R.string.movie_des))
                .append(trimDes(mShareEvent.share_film_desc))
                .append("\n").append(TextUtil.getString(R.string.click_and_watch)).append(mShareEvent.share_url);
        new ShareAction(activity).setPlatform(share_media)
                .withText(sb.toString())
                .setCallback(umShareListener).share();
    }

    /**
     * Text of 51 characters or more is cut to its first 48 plus "...", so 60 characters become 51,
     * while 50 characters pass unchanged.
     */
    private static String trimDes(String des) {
        if (!TextUtil.isEmpty(des) && des.length() >= 51) {
            return des.substring(0, 48) + "...";
        }
        return des;
    }
}
