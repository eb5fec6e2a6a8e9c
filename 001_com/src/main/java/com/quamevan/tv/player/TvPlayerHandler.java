/*
 * Contract for a player overlay that takes keys, reports activity, shows and resets.
 */
package com.quamevan.tv.player;

import android.view.KeyEvent;

import com.quamevan.tv.model.player.TvPlayer;

public interface TvPlayerHandler {
    boolean handleKeyEvent(KeyEvent event, TvPlayer tvPlayer);
    boolean isHandling();
    void reset();
    void show();
}
