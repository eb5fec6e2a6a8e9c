/*
 * RxJava retryWhen handler with a fixed two-step back-off: the first error resubscribes after 5
 * seconds, the second after 30 seconds, and any later error is passed downstream.
 */
package com.selnolix.vadr.kkserver;

import iapp.eric.utils.base.Trace;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithFixDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private final int retryDelayMillis0 = 5000;
    private final int retryDelayMillis2 = 30000;
    private final int maxRetries = 2;
    /**
     * Shared by all errors this instance sees and never reset, so the two retries are a budget for
     * the instance, not for each request.
     */
    private int retryCount;

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    Trace.Debug("请求出错 Error = " + throwable.toString());
                    // Inside this block retryCount can only be 1 or 2, so one branch always
                    // returns, and the error below is reached only once the count passes 2.
                    if(retryCount == 1) {
                        Trace.Debug("##开始重复请求  " + retryDelayMillis0 + " millisecond 后开始第 " + retryCount + " 次重复请求");
                        return Observable.timer(retryDelayMillis0, TimeUnit.MILLISECONDS);
                    }else if(retryCount == 2){
                        Trace.Debug("##开始重复请求  " + retryDelayMillis2 + " millisecond 后开始第 " + retryCount + " 次重复请求");
                        return Observable.timer(retryDelayMillis2, TimeUnit.MILLISECONDS);
                    }
                }

                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
                }
        });

    }
}
