package com.quamevan.player.common.ad.controller;

/**
 * The caller's side of an ad controller: actions such as "onAdClosed" or "resumePlay".
 */
public interface AdCallback {
    Object doSomething(String action, Object... args);
}
