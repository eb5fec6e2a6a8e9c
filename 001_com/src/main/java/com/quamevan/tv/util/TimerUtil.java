/*
 * Runs one restartable countdown per instance. pushNewDelay disposes whatever timer is pending and
 * schedules a new RxJava timer, so only the latest request fires. The two hideControllerAuto
 * overloads use that timer to set visible fields to INVISIBLE after a number of seconds, unless
 * shouldAlwaysShow is true. Because both overloads share the one timer, calling either cancels a
 * pending hide from the other.
 */
package com.quamevan.tv.util;

import android.databinding.ObservableField;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class TimerUtil {
    /**
     * The single pending timer; replaced by each pushNewDelay.
     */
    private Disposable disposable;

    public void pushNewDelay(int delay, TimeUnit unit, Scheduler scheduler, @NotNull final TimerDelayCallback callback) {
        // Restarting instead of stacking: with a 5 s delay, calls at 0 s and 2 s lead to one
        // callback, at 7 s.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.timer(delay, unit, scheduler)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Observable.timer emits one 0L and completes, so the callback runs once,
                        // on the scheduler passed in.
                        callback.callback(aLong);
                    }
                });
    }


    public void hideControllerAuto(final ObservableField<Boolean> shouldAlwaysShow, final ObservableField<Integer> visibility, int delay) {
        // The callback runs on an io thread, so the ObservableField is set, and its observers are
        // notified, off the main thread.
        pushNewDelay(delay,
                TimeUnit.SECONDS,
                Schedulers.io(),
                new TimerDelayCallback() {
                    @Override
                    public void callback(Long aLong) {
                        // 当可见时，且shouldAlwaysShow不为true时隐藏
                        if (visibility.get() == View.VISIBLE && !shouldAlwaysShow.get()) {
                            visibility.set(View.INVISIBLE);
                        }
                    }
                });
    }

    public void hideControllerAuto(final ObservableField<Boolean> shouldAlwaysShow, int delay, final List<ObservableField<Integer>> visibilities) {
        pushNewDelay(delay,
                TimeUnit.SECONDS,
                Schedulers.io(),
                new TimerDelayCallback() {
                    @Override
                    public void callback(Long aLong) {
                        // 当可见时，且shouldAlwaysShow不为true时隐藏
                        for (ObservableField<Integer> visibility : visibilities) {
                            // Each field is tested on its own, so fields that are already hidden
                            // or gone are left untouched.
                            if (visibility.get() == View.VISIBLE && !shouldAlwaysShow.get()) {
                                visibility.set(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    public interface TimerDelayCallback {
        void callback(Long aLong);
    }
}
