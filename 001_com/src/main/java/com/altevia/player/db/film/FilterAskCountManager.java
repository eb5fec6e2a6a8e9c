package com.altevia.player.db.film;

import java.util.concurrent.CancellationException;

/**
 * Counts the filter queries in flight and lets a newer filter request cancel them: a cancelled
 * query stops at its next getIsCancel().
 */
public class FilterAskCountManager {
    private static volatile boolean sIsCancel = false;
    private static int sRunningCount = 0;

    public static void setIsCancel(boolean isCancel) {
        sIsCancel = isCancel;
    }

    /** Throws CancellationException when the running query has been cancelled. */
    public static boolean getIsCancel() {
        if (sIsCancel) {
            throw new CancellationException("filter query cancelled");
        }
        return false;
    }

    public static synchronized void increRunningCount() {
        sRunningCount++;
    }

    public static synchronized void decreRunningCount() {
        if (sRunningCount > 0) {
            sRunningCount--;
        }
    }

    public static synchronized int getRunningCount() {
        return sRunningCount;
    }

    /** Waits up to tries x 50 ms for the queries in flight to end. */
    public static void waiteRunnintCount(int tries) {
        for (int i = 0; i < tries && getRunningCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
