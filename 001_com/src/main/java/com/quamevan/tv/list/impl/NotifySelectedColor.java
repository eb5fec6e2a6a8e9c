/*
 * Moves the highlight within filter, search, ranking and live lists by flipping the isSelected
 * flag held in each item's data. notifiFocusColor first clears flags through resetSelect and then
 * marks the chosen item through setSeletedItem. That order matters, because reversing it would let
 * the reset clear the item just chosen. Items of types not handled here are neither cleared nor
 * set.
 */
package com.quamevan.tv.list.impl;

import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterCategoryListItem;
import com.quamevan.tv.model.filter.FilterRegionItemButton;
import com.quamevan.tv.model.filter.FilterRegionListItem;
import com.quamevan.tv.model.filter.FilterScoreButton;
import com.quamevan.tv.model.filter.FilterScoreListItem;
import com.quamevan.tv.model.filter.FilterYearButton;
import com.quamevan.tv.model.filter.FilterYearListItem;
import com.quamevan.tv.model.filter.SearchAndFilterBtsListItem;
import com.quamevan.tv.model.filter.SearchAndFilterButton;
import com.quamevan.tv.model.live.LiveCategoryButton;
import com.quamevan.tv.model.live.LiveCategoryListItem;
import com.quamevan.tv.model.live.LiveChannelButton;
import com.quamevan.tv.model.live.LiveChannelListItem;
import com.quamevan.tv.model.ranking.RankingCategoryButton;
import com.quamevan.tv.model.ranking.RankingCategoryListItem;
import com.norbelio.fc.ListController;
import com.norbelio.fc.model.ListItem;

import java.util.List;

/**
 * Holds only static helpers and no state, so calls for different lists affect nothing beyond the
 * items passed in.
 */
public class NotifySelectedColor {

    /**
     * Does nothing at all when listController is null, not even marking selectedItem. If
     * selectedItem was already selected, the reset may clear it and the next step sets it again,
     * so it ends up selected.
     */
    public static void notifiFocusColor(ListController listController, ListItem selectedItem) {
        if (listController != null) {
            resetSelect(listController);
            setSeletedItem(selectedItem);
        }
    }

    /**
     * Requires a non-null controller, since its data list is read straight away.
     */
    public static void resetSelect(ListController listController) {
        List<ListItem> listData = listController.getData();
        for (ListItem item : listData) {
            if (item instanceof FilterCategoryListItem) {
                FilterCategoryListItem listItem = (FilterCategoryListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                } else {
                    continue;
                }
            } else if (item instanceof SearchAndFilterBtsListItem) {
                SearchAndFilterBtsListItem listItem = (SearchAndFilterBtsListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                } else {
                    continue;
                }
            } else if (item instanceof FilterRegionListItem) {
                FilterRegionListItem listItem = (FilterRegionListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                } else {
                    continue;
                }
            } else if (item instanceof FilterYearListItem) {
                FilterYearListItem listItem = (FilterYearListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                } else {
                    continue;
                }
            } else if (item instanceof FilterScoreListItem) {
                FilterScoreListItem listItem = (FilterScoreListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                } else {
                    continue;
                }
            } else if (item instanceof RankingCategoryListItem) {
                RankingCategoryListItem listItem = (RankingCategoryListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                } else {
                    continue;
                }
            } else if (item instanceof LiveChannelListItem) {
                LiveChannelListItem listItem = (LiveChannelListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                }
                // Live channel and category items never stop the scan, so every selected one met
                // before the stopping point is cleared.
                continue;
            } else if (item instanceof LiveCategoryListItem) {
                LiveCategoryListItem listItem = (LiveCategoryListItem) item;
                if (listItem.getData().isSelected.get()) {
                    listItem.getData().isSelected.set(false);
                }
                continue;
            } else {
                // Unknown item types are passed over without being touched.
                continue;
            }
            // Reached only after one of the first six types had its flag cleared, so the scan
            // stops at the first selected filter, search or ranking item and later entries stay as
            // they are. For example, with items A, B, C where only B is selected, B is cleared and
            // C is never looked at.
            break;
        }
    }

    /**
     * Sets the flag on an item of any of the eight handled types; null or any other type fails
     * every instanceof test and nothing happens.
     */
    public static void setSeletedItem(ListItem selectedItem) {
        if (selectedItem instanceof FilterCategoryListItem) {
            ((FilterCategoryListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof SearchAndFilterBtsListItem) {
            ((SearchAndFilterBtsListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof FilterRegionListItem) {
            ((FilterRegionListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof FilterYearListItem) {
            ((FilterYearListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof FilterScoreListItem) {
            ((FilterScoreListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof RankingCategoryListItem) {
            ((RankingCategoryListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof LiveChannelListItem) {
            ((LiveChannelListItem) selectedItem).getData().isSelected.set(true);
        } else if (selectedItem instanceof LiveCategoryListItem) {
            ((LiveCategoryListItem) selectedItem).getData().isSelected.set(true);
        }
    }

}
