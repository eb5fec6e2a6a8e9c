/*
 * A TvPlayerOperator on which every bind, play, seek, pause, toggle and release call does nothing.
 * Its queries return fixed values: not playing, zero duration and position, no prepared listener,
 * -1 from syncProgress and true from getIsCanceled.
 */
package com.quamevan.tv.player.dummy;

import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvPlayerController;
import com.quamevan.tv.player.TvPlayerOperator;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.widget.IjkVideoView;

public class DummyTvPlayerOperator extends TvPlayerOperator {
    @Override
    public void bindVideoView(IjkVideoView mVideoView) {

    }

    @Override
    public void play(IjkVideoView mVideoView, String playUrl, Movie movie, Long initPosition) {

    }

    @Override
    public void seekTo(TvPlayerOperator playerOperator, Long seekTo) {

    }

    @Override
    public void seekTo(IjkVideoView mVideoView, Long seekTo) {

    }

    @Override
    public void play(TvPlayerController playerController, boolean seekTo) {

    }

    @Override
    public void play(TvPlayerController playerController) {

    }

    @Override
    public void pause(TvPlayerController playerController) {

    }

    @Override
    public void pause(TvPlayerController playerController, boolean userPause) {

    }

    @Override
    public void doPauseOrPlay(TvPlayerController playerController) {

    }

    @Override
    public int doPauseOrPlay(TvPlayerController playerController, boolean fromKey) {
        // Returns 0 without toggling anything, whatever fromKey is.
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {

    }

    @Override
    public IMediaPlayer.OnPreparedListener getOnPreparedListener() {
        // No listener is kept, so this is null even after setOnPreparedListener.
        return null;
    }

    @Override
    public Integer syncProgress(TvPlayerController tvPlayerController) {
        // A fixed -1 that does not depend on the controller passed in.
        return -1;
    }

    @Override
    public void setIsCanceled(boolean isCanceled) {

    }

    @Override
    public boolean getIsCanceled() {
        // Reports true even though setIsCanceled stores nothing.
        return true;
    }

}
