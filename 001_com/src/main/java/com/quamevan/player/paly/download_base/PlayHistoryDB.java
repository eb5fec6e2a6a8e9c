/*
 * Plain holder for one play-history record: id, base record, play time, online flag, and seconds
 * played starting at 0.
 */
package com.quamevan.player.paly.download_base;

public class PlayHistoryDB {
    public long mAutoId;
    public PlayHistoryBase mHistoryBase;
    public long play_time;
    public long play_seconds=0;
    public boolean mIsOnline;
    
    public PlayHistoryDB() {
    }
}
