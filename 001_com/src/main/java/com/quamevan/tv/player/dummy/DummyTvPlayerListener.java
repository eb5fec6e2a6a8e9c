package com.quamevan.tv.player.dummy;

import android.content.Context;
import android.widget.SeekBar;

import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;
import com.quamevan.tv.player.PlayController;
import com.quamevan.tv.player.TvPlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Listener that ignores every player, seek bar and ad callback, so a released controller no
 * longer reaches the real player.
 */
public class DummyTvPlayerListener extends TvPlayerListener {

    public DummyTvPlayerListener(Context context, TvPlayerController controller, TvPlayer tvPlayer, PlayController playController) {
        super(context, controller, tvPlayer, playController);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void setPlayController(PlayController playController) {
    }

    @Override
    public Object doSomething(String funName, Object... args) {
        return null;
    }
}
