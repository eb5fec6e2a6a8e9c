/*
 * Implements OnBtTaskHandler with no behaviour: every setter and event callback ignores its
 * arguments.
 */
package com.quamevan.tv.player.dummy;

import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.utils.VideoPlayController;

public class DummyOnBtTaskHandler extends VideoPlayController.OnBtTaskHandler {
    @Override
    public long getPlayTaskId() {
        // The getters report a fixed state: play task id -1, download task id 0, and never
        // initialized, whatever the setters were given.
        return -1;
    }

    @Override
    public void setPlayTaskId(long playTaskId) {

    }

    @Override
    public long getDownloadTaskId() {
        return 0;
    }

    @Override
    public void setDownloadTaskId(long downloadTaskId) {

    }

    @Override
    public boolean isHasInitialized() {
        return false;
    }

    @Override
    public void setHasInitialized(boolean hasInitialized) {

    }

    @Override
    public void onInitialized(String videoUrl, String local_url) {

    }

    @Override
    public void onInitializedError(int statusCode, String statusMessage, String errorMessage, Long taskId) {

    }

    @Override
    public void onTaskExists() {

    }

    @Override
    public void onPrepareProgress(long downloadCount, int speed, String status, String progress) {

    }

    @Override
    public void onPrepared(int duration) {

    }

    @Override
    public void onOtherUnhandledEvent(DownloadTaskEvent downloadTaskEvent) {

    }
}
