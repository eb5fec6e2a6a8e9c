/*
 * Plays a queue of ad creatives from a parsed VAST object inside a caller-supplied FrameLayout,
 * drawing image, video, loading, label, countdown and skip overlays sized from the screen height.
 * The ads are held as groups, each with its own total and skippable duration. start() plays the
 * group's ads one by one, and completion, errors, skips and timeouts all pass through onAdEvent or
 * onAdError, which move on to the next ad, then the next group, and finally destroy the manager.
 * Two countdown timers run playback: one spans the whole group and drives the countdown and skip
 * hint, and one per ad raises quartile events. Tracking URLs are sent asynchronously, some of them
 * delayed through a Handler on the constructing thread.
 */
package com.welvaria.bas.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaria.bas.api.Ad;
import com.welvaria.bas.api.AdError;
import com.welvaria.bas.api.AdErrorEvent;
import com.welvaria.bas.api.AdEvent;
import com.welvaria.bas.api.AdManager;
import com.welvaria.bas.api.AdRequest;
import com.welvaria.bas.api.Bas;
import com.welvaria.bas.api.BaseAd;
import com.welvaria.bas.api.BaseDisplayContainer;
import com.welvaria.bas.bean.Impression;
import com.welvaria.bas.bean.Tracking;
import com.welvaria.bas.data.AdBeanVO;
import com.welvaria.bas.data.VASTVO;
import com.welvaria.bas.util.CountDownTimer;
import com.welvaria.bas.util.DeviceUtils;
import com.welvaria.bas.util.DrawableUtils;
import com.welvaria.bas.util.HttpInvoker;
import com.welvaria.bas.util.HttpProxy;
import com.welvaria.bas.util.LogUtils;
import com.welvaria.bas.util.NetworkUtils;
import com.welvaria.bas.util.StatisticsUtils;
import com.welvaria.bas.util.Utils;
import com.welvaria.bas.util.ViewUtil;
import com.welvaria.bas.util.thirdtrack.UrlBuilder;
import com.welvaria.bas.view.BasLoadingView;
import com.welvaria.bas.view.BasVideoView;
import com.welvaria.bas.view.GifImageView;
import com.welvaria.basnostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Package-private AdManager built from a VASTVO and an AdRequest. The expected call order is:
 * construct, register listeners, optionally setWidthAndHeight, call init() (which emits LOADED),
 * then start() for each loaded group. Every registered event listener must be a
 * BaseAd.InnerProxyAdListener, because the countdown and debug callbacks cast each one to that
 * type and would throw ClassCastException otherwise.
 */
class AdMangerImpl implements AdManager {

    /**
     * Message codes switched on in InnerHandler.handleMessage. Valid-ad and third-party messages
     * are posted delayed, the loading timeout is posted when buffering starts, and debug updates
     * come from the DNS thread.
     */
    private static final int MSG_VALID_AD = 101;
    private static final int MSG_THIRD_TRACKING = 102;
    private static final int MSG_LOADING_OUT = 104;
    private static final int MSG_UPDATA_DEBUG = 105;
    /**
     * Passed as the tick interval to both the group countdown and the per-ad progress timer. The
     * progress timer's quartile windows are 100 ms wide, so with exact ticks one tick lands in
     * each window.
     */
    private static final int COUNTDOWN_INTERVAL = 100;
    /**
     * Buffering that has not ended within 30 000 ms fires MSG_LOADING_OUT, which treats the
     * current ad as COMPLETED and moves on.
     */
    private static final long LOADING_OUT = 30000L;

    // 按键序列：上、菜单、菜单、上、下、菜单、下 —— 打开调试信息
    private static final int[] LOG_DB = {KeyEvent.KEYCODE_DPAD_UP,KeyEvent.KEYCODE_MENU,KeyEvent.KEYCODE_MENU,KeyEvent.KEYCODE_DPAD_UP,KeyEvent.KEYCODE_DPAD_DOWN,KeyEvent.KEYCODE_MENU,KeyEvent.KEYCODE_DPAD_DOWN};

    /**
     * isSkippable is set per group when its skippable duration is above zero. canSkip becomes true
     * only once the skip hint has been shown and is cleared after a skip, so OK presses before the
     * hint appears do nothing.
     */
    private boolean isSkippable = false;
    private boolean canSkip = false;

    private final VASTVO mVASTVO;
    private final Context mContext;
    private final Activity activity;

    /**
     * Optional views from the display container, used in place of the built TextViews. A supplied
     * countdown view must be a TextView, because every countdown tick casts it to one.
     */
    private final View mCountDownViewContainer;
    private final View mSkipViewContainer;

    private View mCountDownView;
    private View mSkipView;

    private HttpProxy mHttpProxy;
    private Handler mHandler;

    /**
     * Group-wide countdown. It is built once per group by prepareCountDownTimer, only while null,
     * and cancelled and nulled in nextAd, so it keeps running across all ads of one group rather
     * than restarting for each ad.
     */
    private CountDownTimer mSkipViewTimer;

    private BasLoadingView mBasLoadingView;
    private BasVideoView videoView;
    private GifImageView mImageView;
    private TextView AdString;

    /**
     * Base unit for every overlay size and margin. The views are sized once in init(), so a later
     * change through setWidthAndHeight does not affect views that already exist.
     */
    private int heightPixels ;
    private DisplayMetrics mMetrics;

    private String mUrl;

    /**
     * Total group duration minus skippable duration, used to turn the timer's remaining time into
     * the remaining skip wait. Example: total 15000 and skippable 5000 give 10000.
     */
    private long mTimeDifference;

    private boolean isDestroyed = false;

    /**
     * First set from the ad's declared duration when the group timer is built, then replaced by
     * the player's real duration in onPrepared. It is the fallback creativeView delay when an ad
     * has no valid-ad offset.
     */
    private long mVideoDuration;

    private Queue<Ad> mPlayQueue;
    //多时长广告列表数组
    private Queue<Queue<Ad>> mPlayQueueAll;
    //多时长数组-时长记录数组
    private Queue<Long> mPlayQueueAllTotalDuration;
    private final int keyTextColor = Color.argb(255,255,103,39);

    //多时长数组-可跳转时间记录数组
    private Queue<Long> mPlayQueueAllCountDownDuration;

    //当前广告的总时长
    private long mTotalDuration ;

    //当前广告可跳转时长
    private long mCountDownDuration ;

    /**
     * Registered event listeners. Several code paths do their work inside a loop over this list,
     * so how many listeners are registered changes how often that work runs.
     */
    private final List<AdEvent.AdEventListener> mEventListeners;
    private final AdErrorListenerWrapper mErrorListenerWrapper;
    /**
     * Per-ad timer created in prepareCountDownTimer for linear ads. It raises quartile events, and
     * for image ads its onFinish is what ends the ad.
     */
    private AdProgressTimer adProgressTimer;

    private ForegroundColorSpan mKeyTextColorSpan;

    private View debugView;

    /**
     * Ad currently playing. All tracking, impression and third-party uploads read from it, so
     * uploads made after startAd picks the next ad report against that new ad.
     */
    private Ad mCurrentAdData;
    /**
     * Count of LOG_DB keys matched so far in the debug key sequence.
     */
    private int mKeycodeStackIndex = 0;

    /**
     * Reads the container views from the request and creates the Handler. InnerHandler uses the
     * no-argument Handler constructor, which binds it to the current thread's Looper, so
     * construction must happen on a thread that has a Looper, normally the main thread.
     */
    AdMangerImpl(final VASTVO adObject, AdRequest adRequest) {
        mEventListeners = new ArrayList<>(1);
        mErrorListenerWrapper = new AdErrorListenerWrapper();
        mVASTVO = adObject;
        BaseDisplayContainer adDisplayContainer = adRequest.getAdDisplayContainer();
        mContext = adDisplayContainer.getContext();

        if(mContext instanceof Activity){
            activity = (Activity) mContext;
        }else {
            activity = null;
        }

        // 启动AdTrack监听
        if(Bas.isAdTrackImpl){
            AdTrackImpl adTrack = new AdTrackImpl();
            adTrack.Start(mVASTVO,activity);
        }

        mAdContainer = adDisplayContainer.getAdContainer();
        mSkipViewContainer = adDisplayContainer.getSkipViewContainer();
        mCountDownViewContainer = adDisplayContainer.getCountDownViewContainer();
        mHandler = new InnerHandler(this);
        initViewArgs();
        // If no WindowManager was found, mMetrics keeps its zero defaults and heightPixels is 0
        // until setWidthAndHeight provides a value.
        heightPixels = mMetrics.heightPixels;
    }
    //设置宽高，高度用于视图尺寸计算
    @Override
    public void setWidthAndHeight(int w,int h){
        // Non-positive sizes are ignored. The new height only reaches views created later, so this
        // must be called before init().
        if(w>0&&h>0) {
            heightPixels = h;
        }
    }
    //获取设备对应的相关参数
    private void initViewArgs(){
        WindowManager wm = (WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE));
        mMetrics = new DisplayMetrics();
        if(wm!=null){
            // getRealMetrics on API 17+ measures the full physical display including system bars.
            // Older devices fall back to the app-usable area.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealMetrics(mMetrics);
            } else{
                wm.getDefaultDisplay().getMetrics(mMetrics);
            }
        }
        mKeyTextColorSpan = new ForegroundColorSpan(keyTextColor);
    }

    private final FrameLayout mAdContainer;

    @Override
    public void init() {
        // Clearing the flag and recreating the Handler that destroy() nulled lets init() run again
        // on the same instance.
        isDestroyed = false;
        if (mHandler == null) {
            mHandler = new InnerHandler(this);
        }

        if (!ViewUtil.isShow(mAdContainer)) {
            LogUtils.d(TAG, "当前广告容器不显示，" + "请注意，以免影响后续流程。");
        }

        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (ViewUtil.isShowVideoView(activity)) {
                LogUtils.d(TAG, "当前界面正在显示 VideoView，" + "请隐藏VideoView 或者 此广告位设置为非视频广告，以免播放视频广告时产生冲突。");
            }
        }

        // Views are added in this order, and in a FrameLayout a later child draws on top. The skip
        // hint and label therefore sit above the video and image, and the countdown is only added
        // here when no external countdown view was supplied.
        initImageView(mAdContainer);
        initVideoView(mAdContainer);
        initCountDownView();
        initLoadingView();
        initAdString();
        initSkipView(mAdContainer);

        mPlayQueue = new LinkedList<>();
        mPlayQueueAll = new LinkedList<>();
        mPlayQueueAllTotalDuration = new LinkedList<>();
        mPlayQueueAllCountDownDuration = new LinkedList<>();

        // An empty creative list is reported through onAdError. With mPlayQueue still empty, that
        // path destroys the manager.
        if (mVASTVO.getAdBeanList().size() <= 0) {
            onAdError(101, "该创意资源为空.",null);
            return;
        }

        for (AdBeanVO adBean : mVASTVO.getAdBeanList()) {
            Queue<Ad> adQueue = new LinkedList<>();
            adQueue.addAll(adBean.getAdDataList());
            Long totalDuration = adBean.getTotalDuration();
            mPlayQueueAllTotalDuration.offer(totalDuration);
            mPlayQueueAllCountDownDuration.offer(adBean.getCountDownDuration());
            mPlayQueueAll.offer(adQueue);
        }

        // Only the first group is loaded here. Later groups are reached through ADS_COMPLETED once
        // a group's ads run out.
        nextAd(mPlayQueueAll.poll(), mPlayQueueAllTotalDuration.poll(),mPlayQueueAllCountDownDuration.poll());
    }

    //读取下一个广告
    private void nextAd(Queue<Ad> adQueue, Long totalDuration, Long mCountDownDuration) {
        //当totalDuration无数据或则为<=0时视为播放列表已全部播放
        if (adQueue == null || totalDuration == null || totalDuration <= 0) {
            onAdEvent("ALL_ADS_COMPLETED", null);
            return;
        }

        // 取消上一组广告的倒计时
        if (mSkipViewTimer != null) {
            mSkipViewTimer.cancel();
            mSkipViewTimer = null;
        }

        // Example: totalDuration 15000 and countdown 5000 make this group skippable, while
        // countdown 0 means no skip hint ever appears.
        this.mTotalDuration = totalDuration;
        this.mCountDownDuration = mCountDownDuration;
        isSkippable = this.mCountDownDuration > 0;

        mPlayQueue.clear();
        mPlayQueue.addAll(adQueue);
        // 广告素材处理
        LogUtils.d("BAS","广告贴数："+mPlayQueue.size());
        if (mPlayQueue.size() > 0) {
            // LOADED goes to listeners through the default dispatch path. Nothing here starts
            // playback; the group waits for start().
            onAdEvent("LOADED", null);
        } else {
            onAdError(101, "该创意资源为空.",null);
        }
    }

    private void initImageView(FrameLayout container) {
        mImageView = new GifImageView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // FIT_XY stretches the image to the full container, ignoring its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(mImageView, params);
        mImageView.setVisibility(View.GONE);
        mImageView.setFocusable(false);
        mImageView.setFocusableInTouchMode(false);
    }

    @SuppressLint("RtlHardcoded")
    private void initAdString(){
        // With heightPixels 1080, the label is 72 px tall, sits 16 px from the top-left corner and
        // uses 27 px text.
        AdString = createTextView();
        AdString.setText("广告");
        FrameLayout.LayoutParams mBasLoadingViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, heightPixels / 15);
        mBasLoadingViewParams.gravity = Gravity.TOP | Gravity.LEFT;
        mBasLoadingViewParams.leftMargin = heightPixels / 64;
        mBasLoadingViewParams.topMargin = heightPixels / 64;
        AdString.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPixels / 40);
        AdString.setVisibility(View.GONE);
        mAdContainer.addView(AdString, mBasLoadingViewParams);
    }

    private void initLoadingView(){
        // Visible from creation, and made visible again for each new ad in startAd. Added without
        // params, so a FrameLayout gives it MATCH_PARENT in both directions.
        mBasLoadingView = new BasLoadingView(mContext);
        mBasLoadingView.setVisibility(View.VISIBLE);
        mBasLoadingView.setFocusable(false);
        mBasLoadingView.setFocusableInTouchMode(false);
        mAdContainer.addView(mBasLoadingView);
    }

    private void initVideoView(FrameLayout container) {
        videoView = new BasVideoView(mContext);
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(videoView, params);
        videoView.setVisibility(View.GONE);
    }

    @SuppressLint("RtlHardcoded")
    private void initCountDownView() {
        //创建倒计时，任意时间可跳转时都需要显示
        if (mCountDownViewContainer != null) {
            // A supplied view is used as-is and is not added to mAdContainer. Only its focus and
            // visibility are changed.
            mCountDownView = mCountDownViewContainer;
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, heightPixels / 15);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.rightMargin = heightPixels / 64;
            params.topMargin = heightPixels / 64;
            mCountDownView = createTextView();
            ((TextView)mCountDownView).setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPixels / 30);
            // Alpha 123 out of 255 makes the background about half transparent.
            mCountDownView.getBackground().setAlpha(123);
            mAdContainer.addView(mCountDownView, params);
            ViewUtil.setCorners(mCountDownView, Color.parseColor("#7f000000"), 200);
        }
        mCountDownView.setFocusable(false);
        mCountDownView.setFocusableInTouchMode(false);
        mCountDownView.setVisibility(View.GONE);
    }

    private TextView createTextView(){
        TextView textView = new TextView(mContext);
        // With heightPixels 1080, this gives 60 px side padding and 30 px text before callers
        // override the size.
        textView.setPadding(heightPixels / 18, 0, heightPixels / 18, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPixels / 36);
        textView.setTextColor(Color.WHITE);
        DrawableUtils.setBackgroudDrawable(textView,heightPixels);
        return textView;
    }

    @SuppressLint("RtlHardcoded")
    private void initSkipView(FrameLayout container) {
        if(mSkipViewContainer!=null){
            // Like the countdown view, a supplied skip view only gets its visibility, focus and
            // key listener set here.
            mSkipView = mSkipViewContainer;
        }else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, heightPixels / 15);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.rightMargin = heightPixels / 16;
            params.bottomMargin = heightPixels / 20;
            mSkipView = createTextView();
            SpannableString spannableString = new SpannableString("按 OK 键跳过");
            // Indices 2 to 5, end exclusive, cover the "OK " part of the hint, which takes the
            // highlight colour.
            spannableString.setSpan(mKeyTextColorSpan, 2, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView)mSkipView).setText(spannableString);
            DrawableUtils.setBackgroudDrawable(mSkipView,heightPixels);
            container.addView(mSkipView, params);
        }

        mSkipView.setVisibility(View.GONE);
        // Key events reach this listener only while the skip view has focus, which
        // onAdCountDownTick requests when the hint appears. OK and centre keys skip on release.
        // Other keys are matched against LOG_DB on press and return false so they still propagate.
        mSkipView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        skip();
                        return true;
                    }
                }else if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // A mismatch resets to 0 without testing the key again as a first element.
                    // Example: UP, UP leaves the index at 0, so the sequence must restart with
                    // another UP.
                    if (event.getKeyCode() == LOG_DB[mKeycodeStackIndex]){
                        mKeycodeStackIndex++;
                    } else {
                        mKeycodeStackIndex = 0;
                    }
                    // A full match turns on log writing and shows the debug view if addDebugView
                    // supplied one. The index is reset so the sequence can be entered again.
                    if (mKeycodeStackIndex >= (LOG_DB.length)) {
                        mKeycodeStackIndex = 0;
                        LogUtils.d(TAG,"显示 debug 信息");
                        LogUtils.writeLogs(true);
                        LogUtils.writeDebugLogs(true);
                        if (debugView != null) {
                            debugView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void start() {
        // Takes the next ad of the current group. If the group is empty, startAd gets null and
        // reports an error.
        final Ad ad = mPlayQueue.poll();
        // 开始拉取素材，暂停内容播放
        onAdEvent("CONTENT_PAUSE_REQUESTED", ad);
        startAd(ad);
    }

    //播放当前广告
    private void startAd(Ad ad) {
        LogUtils.d(TAG,  "startAd : " );
        mBasLoadingView.setVisibility(View.VISIBLE);
        // A null ad goes to onAdError, which either plays the next queued ad or destroys the
        // manager.
        if (ad == null) {
            onAdError(101, "该创意资源为空.",null);
            return;
        }
        // mCurrentAdData is set before validation, so error uploads and the skip-to-next logic in
        // onAdError already see this ad.
        mCurrentAdData = ad;
        mUrl = mCurrentAdData.getResourceUrl();
        if (TextUtils.isEmpty(mUrl)) {
            onAdError(101, "该创意资源为空.",mCurrentAdData);
            uploadError(mCurrentAdData, 401, "该创意资源为空.","", mUrl);
            return;
        }

        // 获取资源服务器IP地址

        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = NetworkUtils.getDNS(mCurrentAdData.getResourceUrl());
                if(!TextUtils.isEmpty(host)){
                    if(mHandler!=null){
                        if(NetworkUtils.isPrivateAddresses(host)){
                            SpannableString spannableString = new SpannableString("资源服务器 IP 地址：" + host +"\n");
                            // The span starts right after the fixed prefix and covers exactly the
                            // host, so a private resource-server address shows in red in the debug
                            // output.
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED),("资源服务器 IP 地址：".length()),("资源服务器 IP 地址：".length())+host.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            Message msg = Message.obtain();
                            msg.obj = spannableString;
                            msg.what = MSG_UPDATA_DEBUG;
                            mHandler.sendMessage(msg);
                        }else {
                            Message msg = Message.obtain();
                            msg.obj = "资源服务器 IP 地址：" + host +"\n";
                            msg.what = MSG_UPDATA_DEBUG;
                            mHandler.sendMessage(msg);
                        }
                    }
                }

            }
        }).start();

        final String adType = mCurrentAdData.getAdType();
        // Only "Linear" and "NonLinearAds" are playable. Any other type is reported both to
        // listeners and to the ad's error URLs.
        if (!TextUtils.equals(adType, "Linear") && !TextUtils.equals(adType, "NonLinearAds")) {
            LogUtils.d(TAG,  "不支持的广告类型：" + adType);
            onAdError(100, "不支持的广告类型" + adType,mCurrentAdData);
            uploadError(mCurrentAdData, 204, "不支持的广告类型。","", mCurrentAdData.getResourceUrl());
            return;
        }

        String contentType = mCurrentAdData.getContentType();
        if (TextUtils.isEmpty(contentType)) {
            onAdError(100, "未获取数据类型" + adType,mCurrentAdData);
            uploadError(mCurrentAdData, 204, "未获取数据类型。","", mCurrentAdData.getResourceUrl());
            return;
        }

        switch (contentType) {
            case "video/mp4":
            case "application/x-mpegURL":
                // Only linear ads get the group countdown and the progress timer. Non-linear ads
                // play without either and end only through destroy() or close().
                if (TextUtils.equals(adType, "Linear")) {
                    prepareCountDownTimer();
                }
                startPlayVideoAd(mCurrentAdData);
                break;
            case "image/jpeg":
            case "image/gif":
            case "image/png":
                if (TextUtils.equals(adType, "Linear")) {
                    prepareCountDownTimer();
                }
                startPlayImageAd(mCurrentAdData);
                break;
            default:
                LogUtils.d(TAG,  "未知数据类型：" + contentType);
                onAdError(100, "不支持的数据类型" + adType,mCurrentAdData);
                uploadError(mCurrentAdData, 204, "不支持的数据类型。","", mCurrentAdData.getResourceUrl());
        }
    }

    //播放图片广告
    private void startPlayImageAd(Ad ad) {
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setUrl(mUrl);
        if (adProgressTimer != null) {
            adProgressTimer.start();
        }
        sendValidAdMsg(ad, (int) mVideoDuration);
        onAdEvent("STARTED", ad);
        mBasLoadingView.setVisibility(View.GONE);
        if (ad.isLinear()) {
            mCountDownView.setVisibility(View.VISIBLE);
            // Reached only for linear ads, for which prepareCountDownTimer has built
            // mSkipViewTimer.
            if (!mSkipViewTimer.isStart()) {
                mSkipViewTimer.start();
            } else {
                mSkipViewTimer.resume();
            }
        }
        mImageView.setVisibility(View.VISIBLE);
        if(AdString!=null){
            AdString.setVisibility(View.VISIBLE);
        }
    }

    //播放视频广告
    private void startPlayVideoAd(Ad ad) {
        // Picks the source: a disk-cached HLS stream is served through a local HttpProxy that gets
        // the original URL as its source parameter, a cached MP4 plays from its file path, and
        // everything else plays from the remote URL.
        LogUtils.d(TAG,  "startPlayVideoAd");
        videoView.setVisibility(View.VISIBLE);
        String mediaUrl = null;
        try {
            if (ad.getContentType().equals("application/x-mpegURL")) {
                if (ImageLoader.getInstance().getDiskCache().get(mUrl) == null) {
                    mediaUrl = ad.getResourceUrl();
                } else {
                    LogUtils.d(TAG,  "启动代理");
                    if (mHttpProxy == null) {
                        mHttpProxy = new HttpProxy();
                        try {
                            mHttpProxy.start();
                            mediaUrl = "http://127.0.0.1:" + mHttpProxy.getListeningPort() + "/index.m3u8?source=" + mUrl;
                            LogUtils.d(TAG,  "启动代理后：" + mediaUrl);
                        } catch (IOException e) {
                            LogUtils.e(TAG,  e.getMessage());
                            // A proxy that failed to start is stopped and dropped, leaving
                            // mediaUrl null so playback falls back to the remote URL.
                            mHttpProxy.stop();
                            mHttpProxy = null;
                        }
                    }
                }
            } else {
                File cachePath;
                cachePath = ImageLoader.getInstance().getDiskCache().get(mUrl);
                if (cachePath != null) {
                    mediaUrl = cachePath.getPath();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG,  e.getMessage());
        }

        LogUtils.d(TAG,  "startVideoAd : mediaUrl " + mediaUrl);
        // Playback goes ahead when either a local URL or the remote URL exists. prepareMediaPlayer
        // uses the remote one when mediaUrl is empty.
        if (!TextUtils.isEmpty(mediaUrl) || !TextUtils.isEmpty(ad.getResourceUrl())) {//有可用的播放地址
            LogUtils.d(TAG,  "播放地址：" + mediaUrl);
            prepareMediaPlayer(mediaUrl, ad);
        } else {
            onAdError(300, "无效视频播放地址。",ad);
            uploadError(ad, 401, "无效视频播放地址。","0", ad.getResourceUrl());
        }
    }

    //准备倒计时
    private void prepareCountDownTimer() {
        // A new progress timer is made for every linear ad, but the group timer is made only once
        // per group. Example: total 15000 and skippable 5000 count down 15000 with a difference of
        // 10000. With total 0 and skippable 5000 it counts 5000, and the tick's first branch never
        // applies, so the skip hint appears on the first tick.
        adProgressTimer = new AdProgressTimer(mCurrentAdData.getDuration(), 0);
        if (mSkipViewTimer == null) {
            mVideoDuration = mCurrentAdData.getDuration();
            if(mSkipView!=null){
                mSkipView.setVisibility(View.GONE);
            }
            long interval_rendering = 0;
            long millisInFuture;
            if (0L != mTotalDuration) {
                millisInFuture = mTotalDuration;
                mTimeDifference = mTotalDuration - mCountDownDuration;
            } else {
                millisInFuture = mCountDownDuration;
                mTimeDifference = millisInFuture;
            }
            mSkipViewTimer = new CountDownTimer(millisInFuture, interval_rendering, COUNTDOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    onAdCountDownTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    LogUtils.d(TAG,  "mSkipViewTimer onFinish : ");
                    // Hides only the countdown. Ads still end through video completion or the
                    // progress timer.
                    mCountDownView.setVisibility(View.GONE);
                }
            };
        }
    }

    //准备播放器
    private void prepareMediaPlayer(String mediaUrl, final Ad adData) {
        LogUtils.d(TAG,  "prepareMediaPlayer");
        try {
            if (TextUtils.isEmpty(mediaUrl)) {
                videoView.setVideoPath(adData.getResourceUrl());
            } else {
                videoView.setVideoPath(mediaUrl);
            }

            // Used to report how long the source took to reach the prepared state.
            final long startLoadTimeMillis = System.currentTimeMillis();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    StatisticsUtils.getInstance().uploadTsLoadTime(System.currentTimeMillis() - startLoadTimeMillis);

                    mVideoDuration = mediaPlayer.getDuration();
                    // A zero or negative duration is treated as an error and the video is not
                    // started. The mismatch check below still runs.
                    if (mVideoDuration <= 0) {
                        onAdError(300, "Video duration is zero!",adData);
                        uploadError(adData, 203, "Video duration is zero!","0", adData.getResourceUrl());
                    } else {
                        //设置是否循环播放
                        if (!adData.isLinear()) {
                            // Non-linear videos loop, and their completion callback also restarts
                            // the player, so they play until destroyed.
                            mediaPlayer.setLooping(true);
                        }

                        startPlayVideo(adData);
                    }
                    // A gap of more than 500 ms either way is only reported, and playback
                    // continues. Example: declared 15000 and actual 15600 trigger error code 304.
                    if (mVideoDuration > adData.getDuration() + 500 ||
                            mVideoDuration < adData.getDuration() - 500) {
                        uploadError(adData, 304, "视频长度与限定的时间不一致","0", adData.getResourceUrl());
                    }
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        LogUtils.d(TAG,  "onInfo : what: " + what + " extra : " + extra);
                        if (mBasLoadingView != null) {
                            // While buffering, both timers pause so the countdown and quartiles
                            // don't advance over a stalled picture, and the 30 s timeout is armed.
                            // Buffering end cancels the timeout and resumes the timers.
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                LogUtils.d(TAG,  "onInfo : 缓冲开始");
                                mHandler.sendEmptyMessageDelayed(MSG_LOADING_OUT,LOADING_OUT);
                                if (mSkipViewTimer != null) {
                                    mSkipViewTimer.pause();
                                }
                                if (adProgressTimer != null) {
                                    adProgressTimer.pause();
                                }
                                mBasLoadingView.setVisibility(View.VISIBLE);
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                LogUtils.d(TAG,  "onInfo : 缓冲结束");
                                mHandler.removeMessages(MSG_LOADING_OUT);
                                if (mSkipViewTimer != null) {
                                    mSkipViewTimer.resume();
                                }
                                if (adProgressTimer != null) {
                                    adProgressTimer.resume();
                                }
                                mBasLoadingView.setVisibility(View.GONE);
                            }
                        }
                        return true;
                    }
                });
            }
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // The playhead read is guarded, and 0 is reported if it fails. Returning true
                    // marks the error handled, which keeps MediaPlayer from calling the completion
                    // listener as well.
                    mediaPlayer.reset();
                    LogUtils.d(TAG,  "onError : what: " + what + " extra : " + extra);
                    onAdError(302, "MediaPlayer onError["+what+","+extra+"]",adData);
                    String currentPlayhead = "0" ;
                    try {
                        currentPlayhead = String.valueOf(mediaPlayer.getCurrentPosition());
                    }catch (Throwable throwable){
                        // 无法获取播放位置时按 0 上报
                    }
                    uploadError(adData, 200, "无法播放视频",currentPlayhead, adData.getResourceUrl());

                    return true;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtils.d(TAG,  "onCompletion : ");
                    if (adData.isLinear()) {
                        // The group timer is paused rather than cancelled so it resumes for the
                        // next ad in the group. The progress timer is dropped because
                        // prepareCountDownTimer builds a fresh one for that ad.
                        mSkipViewTimer.pause();
                        adProgressTimer.cancel();
                        adProgressTimer = null;
                        mBasLoadingView.setVisibility(View.VISIBLE);
                        onAdEvent("COMPLETED", adData);
                    } else {
                        mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG,  e.getMessage());
            onAdError(300, "视频播放错误。",adData);
            uploadError(adData, 900, "视频播放错误。","0", adData.getResourceUrl());
        }
    }

    //播放视频
    private void startPlayVideo(final Ad ad) {
        videoView.setVisibility(View.VISIBLE);
        mBasLoadingView.setVisibility(View.GONE);
        videoView.start();
        if (adProgressTimer != null) {
            adProgressTimer.start();
        }
        // Playback has started, so the loading timeout armed during buffering is cancelled.
        mHandler.removeMessages(MSG_LOADING_OUT);
        onAdEvent("STARTED", ad);
        //播放成功上报-曝光状态
        sendValidAdMsg(ad, (int) mVideoDuration);
        LogUtils.d(TAG,  "startPlayVideo");
        if (TextUtils.equals(ad.getAdType(), "Linear")) {
            // The first ad of a group starts the group timer; later ads resume it from where the
            // previous ad paused it.
            if (!mSkipViewTimer.isStart()) {
                mSkipViewTimer.start();
            } else {
                mSkipViewTimer.resume();
            }
        }
        mCountDownView.setVisibility(View.VISIBLE);
    }

    //上报有效广告
    private void sendValidAdMsg(Ad ad, int duration) {
        LogUtils.d(TAG,  "sendValidAdMsg : start " );
        long validDelayTime = ad.getValidAdOffset();
        if (validDelayTime == -1L) {
            validDelayTime = duration;
        }
        LogUtils.d(TAG,  "sendValidAdMsg : validAdOffset " + validDelayTime );
        if(mHandler!=null){
            mHandler.removeMessages(MSG_VALID_AD);
            mHandler.sendEmptyMessageDelayed(MSG_VALID_AD, validDelayTime);
        }
    }

    //发送第三方曝光上报通知
    private void sendThirdTrackingMsg(){
        LogUtils.d(TAG,  "sendThirdTrackingMsg : start " );
        if(mCurrentAdData!=null&&!Bas.isAdTrackImpl){
            for (Integer offset: mCurrentAdData.getThirdTrackingOffsets()) {
                if (offset!=-1) {
                    LogUtils.d(TAG,  "sendThirdTrackingMsg : offset "+offset+"毫秒" );
                    Message msg = Message.obtain();
                    msg.what = MSG_THIRD_TRACKING;
                    msg.arg1 = offset;
                    mHandler.sendMessageDelayed(msg, offset);
                }
            }
        }
    }

    @Override
    public void destroy() {
        LogUtils.d(TAG,  "isDestroyed : " + isDestroyed);
        if (isDestroyed) {
            return;
        }
        //非线性广告结束上报
        if(mCurrentAdData!=null && TextUtils.equals(mCurrentAdData.getAdType(), "NonLinearAds")){
            uploadTrackingEvent("complete");
            uploadTrackingEvent("close");
        }
        LogUtils.d(TAG,  "destroy : " );
        isDestroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mAdContainer != null) {
            if (mImageView != null) {
                mAdContainer.removeView(mImageView);
                mImageView = null;
            }
            if (AdString != null) {
                mAdContainer.removeView(AdString);
                AdString = null;
            }
            // Supplied countdown and skip views that live outside this container are not removed,
            // only hidden by the checks below.
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.INVISIBLE);

            if (videoView != null) {
                try {
                    videoView.stopPlayback();
                    mAdContainer.removeView(videoView);
                    videoView = null;
                }catch (Throwable throwable){
                    LogUtils.d(TAG,  "videoView移除出现未知错误" + throwable.getMessage());
                }
            }
            if(mSkipView!=null){
                if(mSkipView.getVisibility()==View.VISIBLE){
                    mSkipView.setVisibility(View.GONE);
                }
            }
            if(mCountDownView!=null){
                if(mCountDownView.getVisibility()==View.VISIBLE){
                    mCountDownView.setVisibility(View.GONE);
                }
            }
        }
        if (mHttpProxy != null) {
            mHttpProxy.stop();
            mHttpProxy = null;
        }
        if (mSkipViewTimer != null) {
            mSkipViewTimer.cancel();
            mSkipViewTimer = null;
        }
        if (adProgressTimer != null) {
            adProgressTimer.cancel();
            adProgressTimer = null;
        }
    }

    /**
     * A skip ends the whole sequence, not only the current group: SKIPPED is followed by
     * ALL_ADS_COMPLETED, which destroys the manager.
     */
    private void skip() {
        if (canSkip) {
            LogUtils.d(TAG,  "skip : ");
            onAdEvent("SKIPPED", null);
            onAdEvent("ALL_ADS_COMPLETED", null);
            canSkip = false;
        }
    }

    @Override
    public void pause() {
        onAdEvent("PAUSE", null);
    }

    @Override
    public void resume() {
        onAdEvent("RESUME", null);
    }

    private void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
        if (mSkipViewTimer!= null){
            mSkipViewTimer.pause();
        }
        if (adProgressTimer != null) {
            adProgressTimer.pause();
        }
    }

    private void onResume() {
        if (videoView != null) {
            videoView.resume();
        }
        if (mSkipViewTimer != null) {
            mSkipViewTimer.resume();
        }
        if (adProgressTimer != null) {
            adProgressTimer.resume();
        }
    }

    @Override
    public void close() {
        onAdEvent("CLOSED", null);
        destroy();
    }

    @Override
    public void addAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
        mErrorListenerWrapper.add(adErrorListener);
    }

    @Override
    public void addAdEventListener(AdEvent.AdEventListener adProgressListener) {
        mEventListeners.add(adProgressListener);
    }

    @Override
    public void addDebugView(View view) {
        debugView = view ;
    }

    //广告播放出错
    private void onAdError(int errorCode, String errorMessage, Ad adData) {
        if (isDestroyed) return;
        Ad nextAdData = mPlayQueue.poll();
        boolean isHasPlayAd = nextAdData != null && mCurrentAdData != null;
        if (isHasPlayAd) {
            AdErrorEventImpl errorEvent = new AdErrorEventImpl(new AdError("PLAY", -2, adData,errorMessage));
            mErrorListenerWrapper.onAdError(errorEvent);
            startAd(nextAdData);
        } else {
            AdErrorEventImpl errorEvent = new AdErrorEventImpl(new AdError("PLAY", errorCode, adData,errorMessage));
            mErrorListenerWrapper.onAdError(errorEvent);
            destroy();
        }
    }

    @SuppressLint("SetTextI18n")
    private  void onAdCountDownTick(long millisUntilFinished){
        for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
            if (mCountDownDuration > 0 && mCountDownDuration < mTotalDuration - 1000) {
                SpannableString spannableString = new SpannableString(Math.round(millisUntilFinished / 1000.0f) + "  |  " + mCountDownDuration / 1000 + " 秒后可跳过广告");
                // Characters 0 to 2 hold the rounded seconds and following space, and take the
                // highlight colour.
                spannableString.setSpan(mKeyTextColorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) mCountDownView).setText(spannableString);
                mCountDownDuration = millisUntilFinished - mTimeDifference;
            } else {
                ((TextView) mCountDownView).setText((Math.round(millisUntilFinished / 1000.0f) + " 秒"));
                if (isSkippable) {
                    // The GONE check makes the hint appear, take focus and enable skipping only
                    // once per group, since nextAd hides it again through prepareCountDownTimer.
                    if(mSkipView.getVisibility() == View.GONE){
                        //跳过按钮显示动画
                        Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(),android.R.anim.slide_in_left);
                        mSkipView.setVisibility(View.VISIBLE);
                        mSkipView.setFocusable(true);
                        mSkipView.setFocusableInTouchMode(true);
                        mSkipView.requestFocus();
                        mSkipView.requestFocusFromTouch();
                        mSkipView.setAnimation(animation);
                        canSkip = true;
                    }
                }
            }
            ((BaseAd.InnerProxyAdListener) adProgressListener).onAdCountDownTick(millisUntilFinished);

        }
    }

    /**
     * Both overloads cast every listener to BaseAd.InnerProxyAdListener, so each registered
     * listener must be of that type.
     */
    private void onUpdateDebug(String uri){
        for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
            ((BaseAd.InnerProxyAdListener) adProgressListener).onUpdataDebug(uri);
        }
    }
    private void onUpdateDebug(SpannableString uri){
        for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
            ((BaseAd.InnerProxyAdListener) adProgressListener).onUpdataDebug(uri);
        }
    }

    //发送事件
    private void onAdEvent(String eventType, Ad adData) {
        AdEventImpl event = new AdEventImpl(eventType, adData);
        switch (event.getType()) {
            case "ALL_ADS_COMPLETED":
                // 全部播放结束
                for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
                    adProgressListener.onAdEvent(new AdEventImpl("CONTENT_RESUME_REQUESTED"));
                }
                if(mCountDownView!=null){
                    mCountDownView.setVisibility(View.GONE);
                }
                destroy();
                for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
                    adProgressListener.onAdEvent(event);
                }
                return;
            case "ADS_COMPLETED":
                nextAd(mPlayQueueAll.poll(), mPlayQueueAllTotalDuration.poll(),mPlayQueueAllCountDownDuration.poll());
                return;
            case "COMPLETED":// 当前播放结束
                uploadTrackingEvent("complete");
                uploadTrackingEvent("closeLinear");
                uploadTrackingEvent("close");
                for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
                    adProgressListener.onAdEvent(event);
                }
                // Taking the next ad here, after listeners heard COMPLETED, keeps the group in
                // order. An empty group passes on to the next one.
                Ad nextAdData = mPlayQueue.poll();
                if (nextAdData == null) {
                    onAdEvent("ADS_COMPLETED", null);
                } else {
                    startAd(nextAdData);
                }
                return;
            case "STARTED":
                uploadTrackingEvent("start");
                uploadTrackingEvent("view");
                uploadStartEvent();
                //发送曝光的第三方上报任务
                sendThirdTrackingMsg();
                for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
                    adProgressListener.onAdEvent(event);
                }
                return;
            default:
                break;
        }
        // Every branch below runs once per registered listener. Quartile events only upload
        // tracking, and PAUSE and RESUME also control playback; none of these reach the listeners.
        for (AdEvent.AdEventListener adProgressListener : mEventListeners) {
                switch (event.getType()) {
                    case "SKIPPED":
                        uploadTrackingEvent("skip");
                        uploadTrackingEvent("closeLinear");
                        uploadTrackingEvent("close");
                        adProgressListener.onAdEvent(event);
                        break;
                    case "PAUSE":
                        uploadTrackingEvent("pause");
                        onPause();
                        break;
                    case "RESUME":
                        uploadTrackingEvent("resume");
                        onResume();
                        break;
                    case "midpoint":
                        uploadTrackingEvent("midpoint");
                        break;
                    case "firstQuartile":
                        uploadTrackingEvent("firstQuartile");
                        break;
                    case "thirdQuartile":
                        uploadTrackingEvent("thirdQuartile");
                        break;
                    default:
                    adProgressListener.onAdEvent(event);

                }
            }
    }

    //开始曝光之后上报的impression
    private void uploadStartEvent(){
        // 获取impression节点内容
        if(mCurrentAdData != null && !Bas.isAdTrackImpl){
            List<Impression> impressionList = mCurrentAdData.getImpression();
            if (impressionList != null ) {
                if(impressionList.size() > 0){
                    String value = null;
                    for (Impression impression : impressionList) {
                        value = impression.getValue();
                        onUpdateDebug("Impression："+value);
                        if (!TextUtils.isEmpty(value)) {
                            LogUtils.d(TAG,  "uploadStartEvent : trackingEvents \"impression\" event.");
                            long timestamp = System.currentTimeMillis();
                            new HttpInvoker().getAsync(UrlBuilder.replaceThirdTrackingUrl(value,activity) + "?rnd=" + timestamp,
                                    null, DeviceUtils.getUserAgent(), null);
                        }
                    }
                }
            }
        }
    }

    // 统计上报 TrackingEvent 节点
    @Override
    public void uploadTrackingEvent(String eventType) {
        // 获取trackingEvents节点内容
        if(mCurrentAdData != null && !Bas.isAdTrackImpl){
            List<Tracking> trackingList = mCurrentAdData.getTrackingEvents();
            boolean matched = trackingList != null && trackingList.size() > 0;
            if (matched) {
                for (Tracking tracking : trackingList) {
                    if (eventType.equals(tracking.getEvent())) {
                        String value = tracking.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            value = UrlBuilder.replaceThirdTrackingUrl(value,activity);
                            LogUtils.d(TAG,  "uploadTrackingEvent : trackingEvents \"" + eventType + "\" event.");
                            onUpdateDebug("Tracking Events："+eventType+" = "+value);
                            if (TextUtils.isEmpty(value)) {
                                return;
                            }
                            long timestamp = System.currentTimeMillis();
                            new HttpInvoker().getAsync(UrlBuilder.replaceThirdTrackingUrl(value,activity) + "?rnd=" + timestamp, null, tracking.getUa(), null);
                        }
                    }
                }
            }
        }
    }

    //上传错误信息
    private void uploadError(Ad ad, int errorCode, String e,String playhead,String assetUri) {
        if (ad != null && ad.getError() != null && ad.getError().size() > 0) {
            List<String> error = ad.getError();
            for (String s : error) {
                s = s.replace("__ERRORCODE__", String.valueOf(errorCode));
                s = s.replace("__OTHER__", e);
                s = s.replace("__CONTENTPLAYHEAD__", playhead);
                s = s.replace("__CACHEBUSTING__", Utils.getRandomString(8));
                s = s.replace("__ASSETURI__", assetUri != null ? assetUri : "");
                s = s.replace("__TIMESTAMP__", Utils.getFormatTime("yyyy-MM-dd HH:mm:ss.SSS").replace(" ", "T"));
                if(!com.welvaria.bas.util.TextUtils.isEmpty(s)){
                    onUpdateDebug("Error："+s);
                    long timestamp = System.currentTimeMillis();
                    new HttpInvoker().getAsync(UrlBuilder.replaceThirdTrackingUrl(s,activity) + "?rnd=" + timestamp, null, DeviceUtils.getUserAgent(), null);
                }
            }
        }
    }

    //第三方曝光上报
    @SuppressWarnings("ConstantConditions")
    private void uploadThirdTrackingEvent(int duration){
        if(mCurrentAdData!=null&&!Bas.isAdTrackImpl){
            List<Tracking> progressList = mCurrentAdData.getThirdTrackingEvents();
            boolean matched = progressList != null && progressList.size() > 0;
            if (matched) {
                for (Iterator<Tracking> iterator = progressList.iterator(); iterator.hasNext(); ) {
                    Tracking tracking = iterator.next();
                    String value = tracking.getValue();
                    onUpdateDebug("Tracking："+value);
                    if (!TextUtils.isEmpty(value)) {
                        //获取offset来判定是否满足上报条件
                        if(String.valueOf(duration).equals(tracking.getOffset())){
                            String url = UrlBuilder.replaceThirdTrackingUrl(value,activity);
                            LogUtils.d(TAG,  "uploadThirdTrackingEvent url \"" + url + "\".");
                            LogUtils.d(TAG,  "uploadThirdTrackingEvent : trackingEvents \"progress\" ");
                            onUpdateDebug("Tracking："+url);
                            long timestamp = System.currentTimeMillis();
                            new HttpInvoker().getAsync(UrlBuilder.replaceThirdTrackingUrl(url,activity) + "?rnd=" + timestamp, null, tracking.getUa(), null);
                            //曝光完毕，移除曝光的上报event，以防二次上报
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-ad timer that raises quartile events from the remaining time. Example: for 20000 ms,
     * midpoint fires when the remaining time is in [9950, 10050), firstQuartile in [14950, 15050)
     * and thirdQuartile in [4950, 5050). Integer division rounds down each target before the
     * window is applied.
     */
    private final class AdProgressTimer extends CountDownTimer {
        private long mMillisInStart;

        private AdProgressTimer(long millisInFuture, long delayTime) {
            super(millisInFuture, delayTime, COUNTDOWN_INTERVAL);
            mMillisInStart = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mMillisInStart / 2 <= millisUntilFinished + 50 && mMillisInStart / 2 > millisUntilFinished - 50) {
                LogUtils.d(TAG,  "播放的二分之一");
                onAdEvent("midpoint", null);
            }

            if (mMillisInStart / 4 * 3 <= millisUntilFinished + 50 && mMillisInStart / 4 * 3 > millisUntilFinished - 50) {
                LogUtils.d(TAG,  "播放的四分之一");
                onAdEvent("firstQuartile", null);
            }

            if (mMillisInStart / 4 <= millisUntilFinished + 50 && mMillisInStart / 4 > millisUntilFinished - 50) {
                LogUtils.d(TAG,  "播放的四分之三");
                onAdEvent("thirdQuartile", null);
            }
        }

        @Override
        public void onFinish() {
            if (videoView != null) {
                videoView.pause();
            }
            if (mSkipViewTimer != null) {
                mSkipViewTimer.pause();
            }
            onAdEvent("COMPLETED", null);
        }
    }
    //使用Handler处理异步处理
    @SuppressLint("HandlerLeak")
    private class InnerHandler extends Handler {

        private final WeakReference<AdMangerImpl> mWeakReference;

        private InnerHandler(AdMangerImpl adsManagerImpl) {
            mWeakReference = new WeakReference<>(adsManagerImpl);
        }

        @Override
        public void handleMessage(Message msg) {
            AdMangerImpl adsManagerImpl = mWeakReference.get();
            if (adsManagerImpl == null) {
                return;
            }
            switch (msg.what) {
                // 有效广告
                case MSG_VALID_AD:
                    adsManagerImpl.uploadTrackingEvent("creativeView");
                    break;
                // 第三方上报事件
                case MSG_THIRD_TRACKING:
                    int duration = msg.arg1;
                    adsManagerImpl.uploadThirdTrackingEvent(duration);
                    break;
                // 加载广告超时
                case MSG_LOADING_OUT:
                    adsManagerImpl.onAdEvent("COMPLETED",null);
                    break;
                case MSG_UPDATA_DEBUG:
                    // The DNS thread sends a SpannableString for a private address, where the host
                    // is shown in red, and a plain String otherwise.
                    if(msg.obj instanceof SpannableString){
                        adsManagerImpl.onUpdateDebug((SpannableString) msg.obj);
                    }else {
                        adsManagerImpl.onUpdateDebug((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }

    }
    private static final String TAG = "AdMangerImpl" ;
}
