package com.quamevan.player.common.ad.controller;

/**
 * The callback interface handed to the ad plugin.
 */
public interface DummyCallBackInterface {
}
