/*
 * Relays lifecycle events to a LiveProvider. callMethods maps ON_CREATE, ON_START, ON_RESUME and
 * ON_DESTROY to the receiver method of the same name, passing the owner. It returns without
 * calling anything for the ON_ANY pass and for every other event.
 */
package com.welnolio.live.core.model;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class LiveProvider_LifecycleAdapter implements GeneratedAdapter {

    final LiveProvider mReceiver;

    LiveProvider_LifecycleAdapter(LiveProvider receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        // Without a logger every matching event is delivered; with one, approveCall can refuse a
        // method it has already recorded for this dispatch.
        boolean hasLogger = logger != null;
        // The receiver has no handler for any-event callbacks, so the ON_ANY pass ends here.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                mReceiver.onCreate(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 2)) {
                mReceiver.onStart(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                mReceiver.onResume(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                mReceiver.onDestroy(owner);
            }
            return;
        }
    }
}
