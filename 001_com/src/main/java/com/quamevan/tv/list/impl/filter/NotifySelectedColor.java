/*
 * Moves a single selection flag across the rows of a filter or ranking list. The entry point
 * clears whichever row in the controller's data is currently marked selected, then marks the given
 * item. If at most one row was selected before, at most one is selected after. Rows are recognised
 * by six list item types, each unwrapped with getData to its button model, whose isSelected flag
 * holds the shared state.
 */
package com.quamevan.tv.list.impl.filter;

import com.quamevan.tv.list.ListController;
import com.quamevan.tv.model.ListItem;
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
import com.quamevan.tv.model.ranking.RankingCategoryButton;
import com.quamevan.tv.model.ranking.RankingCategoryListItem;

public class NotifySelectedColor {

    /**
     * When controller is null nothing changes, and the item is not marked either. Clearing has to
     * run before marking: if the order were swapped and the item came earlier in the data, the
     * clear loop would find it selected and unset it again.
     */
    public static void notifiFocusColor(ListController controller, ListItem item) {
        if (controller != null){
            resetSelect(controller);
            setSeletedItem(item);
        }
    }

    // Clears the first selected item found; stops once one has been cleared.
    public static void resetSelect(ListController controller){
        // Stopping after one clear relies on only one row being selected, so any second selected
        // row stays selected. Rows of other types are passed over. Each row's getData result is
        // cast to the matching button type, so a row whose data is of a different class throws
        // ClassCastException.
        for (ListItem itemData : controller.getData()) {
            if (itemData instanceof FilterCategoryListItem && ((FilterCategoryItemButton) ((FilterCategoryListItem) itemData).getData()).isSelected.get()) {
                (((FilterCategoryItemButton) ((FilterCategoryListItem) itemData).getData())).isSelected.set(false);
                break;
            }
            else if (itemData instanceof SearchAndFilterBtsListItem && ((SearchAndFilterButton) ((SearchAndFilterBtsListItem) itemData).getData()).isSelected.get()) {
                (((SearchAndFilterButton) ((SearchAndFilterBtsListItem) itemData).getData())).isSelected.set(false);
                break;
            }
            else if (itemData instanceof FilterRegionListItem && ((FilterRegionItemButton) ((FilterRegionListItem) itemData).getData()).isSelected.get()) {
                (((FilterRegionItemButton) ((FilterRegionListItem) itemData).getData())).isSelected.set(false);
                break;
            }
            else if (itemData instanceof FilterYearListItem && ((FilterYearButton) ((FilterYearListItem) itemData).getData()).isSelected.get()) {
                (((FilterYearButton) ((FilterYearListItem) itemData).getData())).isSelected.set(false);
                break;
            }
            else if (itemData instanceof FilterScoreListItem && ((FilterScoreButton) ((FilterScoreListItem) itemData).getData()).isSelected.get()) {
                (((FilterScoreButton) ((FilterScoreListItem) itemData).getData())).isSelected.set(false);
                break;
            }else if (itemData instanceof RankingCategoryListItem && ((RankingCategoryButton) ((RankingCategoryListItem) itemData).getData()).isSelected.get()) {
                (((RankingCategoryButton) ((RankingCategoryListItem) itemData).getData())).isSelected.set(false);
                break;
            }
        }
    }

    /**
     * A null item, or one of any other type, matches no branch, so nothing is set. Called on its
     * own, this does not clear the previous row, and two rows can end up selected.
     */
    public static void setSeletedItem(ListItem item){
        if(item instanceof FilterCategoryListItem){
            ((FilterCategoryItemButton) ((FilterCategoryListItem) item).getData()).isSelected.set(true);
        }else if(item instanceof SearchAndFilterBtsListItem){
            ((SearchAndFilterButton) ((SearchAndFilterBtsListItem) item).getData()).isSelected.set(true);
        }else  if(item instanceof FilterRegionListItem){
            ((FilterRegionItemButton) ((FilterRegionListItem) item).getData()).isSelected.set(true);
        }else  if(item instanceof FilterYearListItem){
            ((FilterYearButton) ((FilterYearListItem) item).getData()).isSelected.set(true);
        }else  if(item instanceof FilterScoreListItem) {
            ((FilterScoreButton) ((FilterScoreListItem) item).getData()).isSelected.set(true);
        }else  if(item instanceof RankingCategoryListItem) {
            ((RankingCategoryButton) ((RankingCategoryListItem) item).getData()).isSelected.set(true);
        }
    }
}
