/*
 * Callback that ListAdapter calls with the raw, unconverted initial list.
 */
package com.quamevan.tv.list;

import java.util.List;

public interface ListLoadStateListener {

    void onDataInitialized(List initData);
}
