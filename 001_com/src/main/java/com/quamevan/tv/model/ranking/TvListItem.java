package com.quamevan.tv.model.ranking;

/**
 * Contract for list entries that report their integer view type.
 */
public interface TvListItem {
    int getViewType();
}
