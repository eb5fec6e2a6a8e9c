package com.quamevan.player.download;

import java.util.ArrayList;

/**
 * The favourite rows a list shows.
 */
public class MyFavoriteDatasProvider {
    private final ArrayList<MyFavoriteDB> mDatas = new ArrayList<>();

    public synchronized int getCount() {
        return mDatas.size();
    }

    /** null for a position out of range */
    public synchronized MyFavoriteDB getRowData(int pos) {
        return pos >= 0 && pos < mDatas.size() ? mDatas.get(pos) : null;
    }
}
