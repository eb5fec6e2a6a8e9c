package com.quamevan.player.common.ad.controller;

/**
 * Display events of an ad container ("onAdClosed", "onAdFailed", "onDisplaying"...).
 */
public interface OnAdDisplayListener {
    Object doSomething(String action, Object... args);
}
