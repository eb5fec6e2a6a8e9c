/*
 * Pairs a task's mAutoId with its local play URL, which DownloadDatasProvider.updateData copies
 * into mLocalUrl.
 */
package com.quamevan.player.paly.download_base;

public class DownloadPlayUrl {
    public long mAutoId;
    public String mPlayUrl;
    
    public DownloadPlayUrl(long nAutoId,String url) {
        mAutoId=nAutoId;
        mPlayUrl=url;
    }
}
