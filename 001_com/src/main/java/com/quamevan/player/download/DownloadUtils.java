package com.quamevan.player.download;

import android.content.Context;
import android.content.Intent;

import com.quamevan.player.common.UtilBase;

/**
 * Starts the service that answers the history, favourite and download events.
 */
public class DownloadUtils {
    public static void startDownloadServices() {
        Context context = UtilBase.getAppContext();
        context.startService(new Intent(context, DownloadService.class));
    }
}
