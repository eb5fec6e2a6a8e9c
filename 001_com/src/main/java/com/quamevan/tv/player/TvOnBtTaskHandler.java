/*
 * Forwards each overridden OnBtTaskHandler callback and property to a replaceable delegate, which
 * starts as a DummyOnBtTaskHandler. Callers keep one fixed handler object, while the behavior
 * behind it can be swapped with setOnBtTaskHandler.
 */
package com.quamevan.tv.player;

import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.utils.VideoPlayController;
import com.quamevan.tv.player.dummy.DummyOnBtTaskHandler;

public class TvOnBtTaskHandler extends VideoPlayController.OnBtTaskHandler {
    /**
     * Holds all state, such as the initialized flag and task ids, so the values this wrapper
     * reports are always those of the current delegate.
     */
    private VideoPlayController.OnBtTaskHandler onBtTaskHandler=new DummyOnBtTaskHandler();

    @Override
    public boolean isHasInitialized() {
        return onBtTaskHandler.isHasInitialized();
    }

    @Override
    public void setHasInitialized(boolean hasInitialized) {
        onBtTaskHandler.setHasInitialized(hasInitialized);
    }

    @Override
    public long getPlayTaskId() {
        return onBtTaskHandler.getPlayTaskId();
    }

    @Override
    public void setPlayTaskId(long playTaskId) {
        onBtTaskHandler.setPlayTaskId(playTaskId);
    }

    @Override
    public long getDownloadTaskId() {
        return onBtTaskHandler.getDownloadTaskId();
    }

    @Override
    public void setDownloadTaskId(long downloadTaskId) {
        onBtTaskHandler.setDownloadTaskId(downloadTaskId);
    }

    @Override
    public void onTaskExists() {
        onBtTaskHandler.onTaskExists();
    }

    @Override
    public void onInitialized(String accName, String accPw) {
        // The account name and password are passed to the delegate unchanged.
        onBtTaskHandler.onInitialized(accName,accPw);
    }

    @Override
    public void onInitializedError(int failed, String errMsg, String accName, Long downloadTaskId) {
        onBtTaskHandler.onInitializedError(failed,errMsg,accName,downloadTaskId);
    }

    @Override
    public void onPrepareProgress(long downloadTaskId, int downloadSpeed, String accName, String accPw) {
        onBtTaskHandler.onPrepareProgress(downloadTaskId,downloadSpeed,accName,accPw);
    }

    @Override
    public void onInitPlayPosProgress(long downloadTaskId, int initPlayPositionPros, String accName, String accPw) {
        onBtTaskHandler.onInitPlayPosProgress(downloadTaskId,initPlayPositionPros,accName,accPw);
    }

    @Override
    public boolean ifShowProgressAfterBtPrepared() {
        return onBtTaskHandler.ifShowProgressAfterBtPrepared();
    }

    @Override
    public void onPrepared(int index) {
        onBtTaskHandler.onPrepared(index);
    }

    @Override
    public void onOtherUnhandledEvent(DownloadTaskEvent taskEvent) {
        onBtTaskHandler.onOtherUnhandledEvent(taskEvent);
    }

    /**
     * After a swap, the getters read the new delegate, and values set on the old one are not
     * carried over. Passing null makes the next forwarded call throw NullPointerException.
     */
    public void setOnBtTaskHandler(VideoPlayController.OnBtTaskHandler onBtTaskHandler) {
        this.onBtTaskHandler = onBtTaskHandler;
    }
}
