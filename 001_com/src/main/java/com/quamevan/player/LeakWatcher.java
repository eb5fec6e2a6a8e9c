package com.quamevan.player;

/** Receives objects that should be collected soon, so a leak can be reported. */
public interface LeakWatcher {
    void watch(Object o);
}
