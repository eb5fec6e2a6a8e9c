/*
 * Sizes grid cells by adapter position: positions 0 to 3 each take a span of 4, and every later
 * position takes a span of 2.
 */
package com.quamevan.tv.list.impl.channel;

import android.support.v7.widget.GridLayoutManager;

public class ChannelSpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {
    private int totalSpanSize = 4;

    public int getTotalSpanSize() {
        return totalSpanSize;
    }

    public void setTotalSpanSize(int totalSpanSize) {
        this.totalSpanSize = totalSpanSize;
    }

    @Override
    public int getSpanSize(int position) {

        if (position < 4) {
            return 4;
        }
        return 2;
    }
}
