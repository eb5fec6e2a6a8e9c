package com.quamevan.player.download;

/**
 * One MyFavorite row: its auto id, the favourite and what the film database adds to it.
 */
public class MyFavoriteDB {
    public long mAutoId;
    public MyFavoriteBase mFavoriteBase;
    public boolean mIsOnline = true;
    public FavoriteExternInfo mExternInfo;

    public static class FavoriteExternInfo {
        public String mActors;
        public String mCategory;
        public int mMaxStageCount;
        public String mYear;
        public String mRegion;
    }
}
