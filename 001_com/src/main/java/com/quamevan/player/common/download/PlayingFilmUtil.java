package com.quamevan.player.common.download;

/**
 * Remembers the film now playing, so its downloaded files are not deleted under the player.
 */
public class PlayingFilmUtil {
    private static PlayingFilmInfo sPlaying;

    public static synchronized void setPlaying(PlayingFilmInfo info) {
        sPlaying = info;
    }

    public static synchronized void clearPlaying() {
        sPlaying = null;
    }

    public static synchronized boolean isPlaying(long filmAutoId, long stageId) {
        return sPlaying != null && sPlaying.mFilmAutoId == filmAutoId && sPlaying.mStageId == stageId;
    }
}
