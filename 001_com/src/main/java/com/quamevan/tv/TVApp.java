package com.quamevan.tv;

import android.content.Intent;

import com.quamevan.player.BaseApplication;
import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.activity.FilterActivity;
import com.quamevan.tv.activity.HomeActivity;
import com.quamevan.tv.activity.RankingTVActivity;
import com.quamevan.tv.activity.TvPlayerActivity;
import com.quamevan.tv.activity.TvVideoSynopsisActivity;
import com.quamevan.tv.service.LogService;

/**
 * The TV app: joins the shared parts (UtilBase) to this app's context and screens, and in debug
 * builds starts the log server whose addresses the Me page shows.
 */
public class TVApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilBase.setAppContext(appContext);
        UtilBase.setApplicationInterface(this);
        Thread.setDefaultUncaughtExceptionHandler(this);
        UtilBase.setHomeActivityClass(HomeActivity.class);
        UtilBase.setPlayActivityClass(TvPlayerActivity.class);
        UtilBase.setTvVideoSynopsisActivity(TvVideoSynopsisActivity.class);
        UtilBase.setFilterActivityClass(FilterActivity.class);
        UtilBase.setRankingTvActivityClass(RankingTVActivity.class);
        if (UtilBase.isDebug()) {
            startService(new Intent(this, LogService.class));
        }
    }
}
