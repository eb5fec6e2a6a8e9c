/*
 * Dispatches a filter-list selection to the listener carried by the item's button data. For
 * category, region and year buttons, it also asks NotifySelectedColor to update selection colours
 * across the list through the controller. Each instance is built with an action string and a
 * controller, and the action changes behaviour only for category buttons. SearchAndFilterButton
 * selections call their listener but never update colours.
 */
package com.quamevan.tv.list.impl.filter;

import android.view.View;

import com.quamevan.tv.list.impl.NotifySelectedColor;
import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterRegionItemButton;
import com.quamevan.tv.model.filter.FilterYearButton;
import com.quamevan.tv.model.filter.SearchAndFilterButton;
import com.norbelio.fc.ListController;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerFilterItem implements OnItemSelectedListener {
    private String action;
    private ListController controller;

    public OnItemSelectedListenerFilterItem(String action, ListController controller) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onSelect(View view, ListItem listItem, int pos) {
        if (listItem.getData() != null && listItem.getData() instanceof FilterCategoryItemButton) {
            ((FilterCategoryItemButton) listItem.getData()).getListener().onSelect(view, listItem, pos);
            // Category buttons update colours only when this listener was created with action
            // "FilterTypeList"; any other action skips the update. A null action throws
            // NullPointerException here.
            if (action.equals("FilterTypeList")) {
                NotifySelectedColor.notifiFocusColor(controller, listItem);
            }
        } else if (listItem.getData() != null && listItem.getData() instanceof FilterRegionItemButton) {
            ((FilterRegionItemButton) listItem.getData()).getListener().onSelect(view, listItem, pos);
            // Region and year selections always update colours, after the button's own listener
            // has run.
            NotifySelectedColor.notifiFocusColor(controller, listItem);
        } else if (listItem.getData() != null && listItem.getData() instanceof FilterYearButton) {
            ((FilterYearButton) listItem.getData()).getListener().onSelect(view, listItem, pos);
            NotifySelectedColor.notifiFocusColor(controller, listItem);
        } else if (listItem.getData() != null && listItem.getData() instanceof SearchAndFilterButton) {
            ((SearchAndFilterButton) listItem.getData()).getListener().onSelect(view, listItem, pos);
        }
    }
}
