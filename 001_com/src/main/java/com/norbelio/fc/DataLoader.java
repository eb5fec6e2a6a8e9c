/*
 * Supplies raw objects: a first batch, further pages from a start position and anchor item, and a
 * span size.
 */
package com.norbelio.fc;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 数据加载器
 * 1. 初始化
 * 2. 加载更多
 */

public interface DataLoader {

    @Nullable
    List<?> initData();

    @Nullable
    List<?> loadMore(int startPos, Object item);

    int getSpanSize();
}
