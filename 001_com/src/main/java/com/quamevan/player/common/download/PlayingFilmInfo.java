package com.quamevan.player.common.download;

/**
 * The film and stage now playing (payload of 1058).
 */
public class PlayingFilmInfo {
    public long mFilmAutoId;
    public long mStageId;
}
