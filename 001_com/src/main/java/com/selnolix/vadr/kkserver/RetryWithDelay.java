/*
 * RxJava retryWhen handler that resubscribes the failed source after a fixed delay, up to a set
 * number of times, and then passes the error on.
 */
package com.selnolix.vadr.kkserver;

import iapp.eric.utils.base.Trace;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements
        Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Counts retries for the lifetime of the instance, and nothing resets it, so the limit covers
     * every failure this instance sees rather than each request.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts.flatMap((new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final Throwable throwable) throws Exception {
                // Because of the pre-increment, with maxRetries 3 the first three errors each
                // schedule a timer and the fourth is emitted as an error. A maxRetries of 0 or
                // less never retries.
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    Trace.Debug("请求出错 Error = "+throwable.toString());
                    Trace.Debug("##开始重复请求  "+retryDelayMillis + " millisecond 后开始第 "+retryCount+" 次重复请求");
                    return Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }

                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        }));
    }
}
