/*
 * Full-screen video ad with a countdown, built through Builder. The activity, container, listener
 * and slot are required; the skip and countdown views are optional. build hands everything to
 * BasAdBuild, whose constructor sets up the loader and request at once.
 */
package com.welvaria.bas.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 带有倒计时的视频全屏广告
 */
public class BasAd extends BasAdBuild {

    private BasAd(Builder builder) {
        super(builder.activity, builder.adListener, builder.adContainer, builder.skipViewContainer, builder.countDownViewContainer, builder.slot);
    }

    /**
     * Builder fields are package-visible and read directly by the BasAd constructor.
     */
    public static final class Builder {

        @NonNull
        final Activity activity;

        @NonNull
        final FrameLayout adContainer;

        @NonNull
        final AdListener adListener;

        @Nullable
        View skipViewContainer;

        @Nullable
        View countDownViewContainer;

        final int slot;

        /**
         * @param activity    广告所在的Activity
         * @param adContainer 广告容器
         * @param adListener  监听广告的 {@link AdListener}
         * @param slot        广告贴位
         */
        public Builder(@NonNull Activity activity, @NonNull FrameLayout adContainer, @NonNull AdListener adListener, int slot) {
            this.activity = activity;
            this.adContainer = adContainer;
            this.adListener = adListener;
            this.slot = slot;
        }

        /**
         * Passing null, or never calling this, leaves the display container's skip view unset.
         */
        public Builder setSkipViewContainer(@Nullable View skipViewContainer) {
            this.skipViewContainer = skipViewContainer;
            return this;
        }

        public Builder setCountDownViewContainer(@Nullable View countDownViewContainer) {
            this.countDownViewContainer = countDownViewContainer;
            return this;
        }

        /**
         * Each call creates a new ad with its own loader, because BasAdBuild asks the factory for
         * a fresh one in its constructor.
         */
        public BasAd build() {
            return new BasAd(this);
        }
    }


}
