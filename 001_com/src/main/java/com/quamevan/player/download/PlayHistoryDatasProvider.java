package com.quamevan.player.download;

import com.quamevan.player.paly.download_base.PlayHistoryDB;

import java.util.ArrayList;

/**
 * The play history rows a list shows.
 */
public class PlayHistoryDatasProvider {
    private final ArrayList<PlayHistoryDB> mDatas = new ArrayList<>();

    public synchronized int getCount() {
        return mDatas.size();
    }

    /** null for a position out of range */
    public synchronized PlayHistoryDB getRowData(int pos) {
        return pos >= 0 && pos < mDatas.size() ? mDatas.get(pos) : null;
    }
}
