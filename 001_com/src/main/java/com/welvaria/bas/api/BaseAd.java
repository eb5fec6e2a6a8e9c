/*
 * Ties an ad loader, an ad manager and the host's AdListener together, and shows an on-screen
 * debug log panel. initAdView must run first: it stores the activity, adds a full-size ad
 * container to the parent and puts the log panel on the activity's content view. initManager then
 * takes the manager from the loaded event and, in a posted task, sizes it, attaches an
 * InnerProxyAdListener for errors and events, initializes it and hands it the panel. The proxy
 * writes errors and events into the panel, starts the manager on LOADED and forwards to
 * mAdListener. destroy releases the manager and loader and nulls both, so later callbacks do
 * nothing.
 */
package com.welvaria.bas.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaria.bas.impl.AdEventImpl;
import com.welvaria.bas.util.DrawableUtils;
import com.welvaria.bas.util.LogUtils;
import com.gm88.gmhotfix.HotFixManager;

import java.util.Locale;

public abstract class BaseAd {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than BaseAd.
     */
    private final String TAG = getClass().getSimpleName();

    FrameLayout mRealAdContainer;
    /**
     * Set to true only by destroy; nothing in this class sets it back.
     */
    boolean isDestroy = false;
    AdLoader mAdLoader;
    AdManager mAdManager;
    AdRequest mAdRequest;
    AdListener mAdListener;

    private TextView mLogTextView;
    private Activity activity;
    private ScrollView mDebugScrollView;

    /**
     * 加载广告
     */
    public void loadAd() {
        // With no request, loading is skipped silently; once a request exists, mAdLoader is used
        // without a null check, so it must already be assigned.
        if (mAdRequest == null)
            return;
        mAdLoader.requestAd(mAdRequest);
    }

    /**
     * 销毁广告
     */
    public void destroy() {

        // Manager and loader are each released and then nulled, so the posted task in initManager
        // and the proxy's LOADED handling find null and stop.
        isDestroy = true;

        if (mAdManager != null) {
            mAdManager.destroy();
            mAdManager = null;
        }

        if (mAdLoader != null) {
            mAdLoader.destroy();
            mAdLoader = null;
        }

        // Relies on the activity stored by initAdView to find the content view that initDebugView
        // attached the panel to.
        if (!LogUtils.isWriteLogs()) {
            View viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (viewGroup instanceof ViewGroup) {
                // The panel's children are cleared before the panel itself is detached from the
                // content view.
                mDebugScrollView.removeAllViews();
                ((ViewGroup) viewGroup).removeView(mDebugScrollView);
            }
        }

    }

    /**
     * 上传广告相关审计点
     * @param event 审计点事件
     */
    public void TrackingEvent(String event){
        // After destroy the manager is null, so tracking events are dropped without error.
        if (mAdManager != null) {
            mAdManager.uploadTrackingEvent(event);
        }
    }

    /**
     * Takes the manager out of the loaded event and prepares it for display, unless the host is
     * already finishing.
     */
    void initManager(@NonNull Activity activity, @NonNull AdManagerLoadedEvent adManagerLoadedEvent, final FrameLayout adContainer, final InnerProxyAdListener listener) {

        mAdManager = adManagerLoadedEvent.getAdManager();

        // A finishing host gets an immediate teardown instead of setup; with a null manager this
        // is skipped and the posted task returns early instead.
        if (activity.isFinishing() && mAdManager != null) {
            LogUtils.d(TAG,"onAdManagerLoaded : 宿主Activity 已销毁。");
            destroy();
            return;
        }

        // Deferred to the UI queue so the container's width and height are read after it has had a
        // chance to be laid out; reading them here could give zero.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // destroy may run between post and run, and then the task must do nothing.
                if (mAdManager == null)
                    return;
                // Size and both listeners are set before init, and the debug panel is handed over
                // after it.
                mAdManager.setWidthAndHeight(adContainer.getWidth(), adContainer.getHeight());
                mAdManager.addAdErrorListener(listener);
                mAdManager.addAdEventListener(listener);
                mAdManager.init();
                mAdManager.addDebugView(mDebugScrollView);
            }
        });

    }

    /**
     * Returns a new full-size child container for the ad; the debug panel goes onto the content
     * view instead, so it floats over the whole screen.
     */
    FrameLayout initAdView(Activity activity, FrameLayout parent) {

        this.activity = activity;
        FrameLayout container = new FrameLayout(activity);
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initDebugView(activity,parent);

        return container;
    }


    /**
     * 创建一些获取显示屏相关尺寸方法
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the metrics stay at zero, so every size derived in
        // initDebugView becomes zero.
        if (windowManager == null)
            return dm;

        // API 17 and later report the full physical display; older versions fall back to
        // getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }

        return dm;
    }

    /**
     * debug 版本打印Log用于开发和测试
     */
    private void initDebugView(Activity activity, FrameLayout parent) {

        View mainContent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        DisplayMetrics dm = getDisplayMetrics(parent.getContext());
        // Panel is half the screen width, with its height following its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);

        // All three margins are a slice of the screen height: 1920 px gives 1920 / 18 = 106 px by
        // integer division.
        int heartLeft = dm.heightPixels / 18;
        int top = dm.heightPixels / 18;
        int bottom = dm.heightPixels / 18;

        params.gravity = Gravity.BOTTOM;
        params.leftMargin = heartLeft;
        params.bottomMargin = bottom;
        params.topMargin = top;

        mDebugScrollView = new ScrollView(activity);
        // Padding and text size both use height / 70, so 1920 px gives 27 px for each.
        int padding = dm.heightPixels / 70;
        mDebugScrollView.setPadding(padding, padding, padding, padding);
        DrawableUtils.setBackgroudDrawable(mDebugScrollView, dm.heightPixels);
        if (mainContent instanceof ViewGroup) {
            ((ViewGroup) mainContent).addView(mDebugScrollView, params);
        }

        mLogTextView = new TextView(activity);
        mLogTextView.setTextColor(Color.WHITE);
        // Extra line spacing is height / 100 (19 px at 1920) with a 0.5 multiplier.
        mLogTextView.setLineSpacing(dm.heightPixels / 100, 0.5F);
        mLogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dm.heightPixels / 70);

        // The version line becomes the first text in the log, before any event is appended.
        showSDKVersion();

        mDebugScrollView.addView(mLogTextView);

        // The panel is always built and attached; LogUtils.isWriteLogs only decides whether it is
        // visible.
        if (LogUtils.isWriteLogs()) {
            mDebugScrollView.setVisibility(View.VISIBLE);
        } else {
            mDebugScrollView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示当前SDK版本信息
     */
    private void showSDKVersion() {
        // Catching Throwable also covers errors thrown while reaching HotFixManager, not just
        // exceptions.
        try {
            String tinkerVersion = String.format(Locale.CHINA, "BAS Version = %s, patchVersion = %d.\n", "1.2.3", HotFixManager.getInstance().getPatchVersion());
            SpannableString spannableString = new SpannableString(tinkerVersion);
            // The span colors the whole version line in a fixed opaque color, unlike the white
            // event text.
            spannableString.setSpan(new ForegroundColorSpan(0xFF0099CC), 0, tinkerVersion.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mLogTextView.setText(spannableString);
        } catch (Throwable e ){
            // Fallback line without the patch number, with the same styling.
            String tinkerVersion = String.format(Locale.CHINA, "BAS Version = %s.\n", "1.2.3");
            SpannableString spannableString = new SpannableString(tinkerVersion);
            spannableString.setSpan(new ForegroundColorSpan(0xFF0099CC), 0, tinkerVersion.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mLogTextView.setText(spannableString);
        }
    }

    /**
     * Non-static inner class: it reads the outer fields on each call, so it sees the manager and
     * log view as they are at that moment.
     */
    public class InnerProxyAdListener implements AdCountDownListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

        @Override
        public void onAdError(@NonNull AdErrorEvent adErrorEvent) {
            com.welvaria.bas.api.AdError error = adErrorEvent.getError();

            // Errors with code -2 are kept from the host listener but still written to the debug
            // log; mAdListener must be set.
            if (error.getErrorCode() != -2)
                mAdListener.onAdError(adErrorEvent);

            // When the error carries an ad, its id, resource URL and title are added to the log
            // entry.
            if (error.getAd() == null)
                onUpdataDebug("Ad Error: " + " " + error.getMessage());
            else
                onUpdataDebug("Ad Error: " + " " + error.getMessage() + "\n" + "Ad ID：" + error.getAd().getId()
                        + "\n" + error.getAd().getResourceUrl() + "\n" + "Ad Title：" + error.getAd().getTitle());
        }

        @Override
        public void onAdCountDownTick(long millisUntilFinished) {
            mAdListener.onAdCountDownTick(millisUntilFinished);
        }

        @Override
        public void onAdEvent(@NonNull AdEvent adEvent) {

            if (adEvent.getAd() == null) {
                onUpdataDebug("Ad Event: " + " " + adEvent.getType());
            } else {
                onUpdataDebug("Ad Event: " + " " + adEvent.getType()
                        + "\n" + adEvent.getAd().getResourceUrl() + "\n" + "Ad Title：" + adEvent.getAd().getTitle() + "\n"
                        + "Ad ID：" + adEvent.getAd().getId()
                );
            }

            // Start happens before the host is told about LOADED, and is skipped once destroy has
            // nulled the manager.
            if ("LOADED".equals(adEvent.getType()) && mAdManager != null) {
                mAdManager.start();
            }

            // The host gets a new event carrying only the type string, not the ad.
            mAdListener.onAdEvent(new AdEventImpl(adEvent.getType()));

        }

        /**
         * SpannableString overload keeps styling; the newline goes in a second append so the span
         * is not altered.
         */
        public void onUpdataDebug(SpannableString spannableString) {
            if (mLogTextView != null) {
                try {
                    // TextUtils.isEmpty is true for null, so both null and empty input are
                    // ignored.
                    if (!TextUtils.isEmpty(spannableString)) {
                        mLogTextView.append(spannableString);
                        mLogTextView.append("\n");
                        // Scrolling after each append keeps the newest line in view.
                        mDebugScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                } catch (Throwable throwable) {
                    // Any failure here is logged and swallowed so the ad callback that called it
                    // still completes.
                    LogUtils.e(TAG, "onAdEvent " + "不知道这里为啥报错，try一下" + throwable.getMessage());
                }
            }
        }

        /**
         * Plain-text version of the same append-and-scroll step.
         */
        public void onUpdataDebug(String s) {
            if (mLogTextView != null) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        mLogTextView.append(s + "\n");
                        mDebugScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                } catch (Throwable throwable) {
                    LogUtils.e(TAG, "onAdEvent " + "不知道这里为啥报错，try一下" + throwable.getMessage());
                }
            }
        }

    }


}
