package com.quamevan.tv.list;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Source of list pages. Both methods are called on an io thread.
 */
public interface DataLoader {

    /**
     * init data
     */
    @Nullable
    List<?> initData();

    /**
     * load more data
     * @param start start index
     * @param item the last item before load
     */
    @Nullable
    List<?> loadMore(int start,Object item);

    /**
     * A value above 1 makes ListFragment use a grid layout manager.
     */
    int getSpanSize();
}
