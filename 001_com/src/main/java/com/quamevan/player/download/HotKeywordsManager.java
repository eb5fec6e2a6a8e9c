package com.quamevan.player.download;

import android.content.Context;

import com.altevia.player.db.film.DBFilmManager;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Answers a request for hot search words (1404) with the first ones from the film database (1405).
 */
public class HotKeywordsManager {
    private final Context mContext;

    public HotKeywordsManager(Context context) {
        mContext = context;
    }

    public void onReqKeywords(int count) {
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_APP_RESPONSEKEYWORDS, DBFilmManager.getHotWords(mContext, 0, count)));
    }
}
