/*
 * Maps each filter-screen button model to its matching list-item wrapper, sets a type and a BrId
 * on it, and returns null for any other data. The instanceof checks run in order and the first
 * match wins, so if one button type extended another, the earlier check would decide the wrapper.
 * The convert hook does nothing, so the item is fully prepared when convertData returns it.
 */
package com.quamevan.tv.list.impl.filter;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterCategoryListItem;
import com.quamevan.tv.model.filter.FilterRecommendButton;
import com.quamevan.tv.model.filter.FilterRecommendInfoListItem;
import com.quamevan.tv.model.filter.FilterRegionItemButton;
import com.quamevan.tv.model.filter.FilterRegionListItem;
import com.quamevan.tv.model.filter.FilterResultButton;
import com.quamevan.tv.model.filter.FilterResultInfoListItem;
import com.quamevan.tv.model.filter.FilterScoreButton;
import com.quamevan.tv.model.filter.FilterScoreListItem;
import com.quamevan.tv.model.filter.FilterYearButton;
import com.quamevan.tv.model.filter.FilterYearListItem;
import com.quamevan.tv.model.filter.SearchAndFilterBtsListItem;
import com.quamevan.tv.model.filter.SearchAndFilterButton;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.ListController;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

public class DataLayoutConverterFilterItem implements DataLayoutConverter{
    private ListController controller;
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        // Category, year, region and score buttons all become type 0 items. They differ only in
        // wrapper class and in BrId: 10, 15, 12 and 14 in that order.
        if(data!=null && data instanceof FilterCategoryItemButton){
            FilterCategoryListItem item = new FilterCategoryListItem();
            item.setType(0);
            item.setData((FilterCategoryItemButton) data);
            item.setBrId(10);
            return item;
        }
        else if(data!=null && data instanceof FilterYearButton){
            FilterYearListItem item = new FilterYearListItem();
            item.setType(0);
            item.setData((FilterYearButton) data);
            item.setBrId(15);
            return item;
        }
        else  if(data!=null && data instanceof FilterRegionItemButton){
            FilterRegionListItem item = new FilterRegionListItem();
            item.setType(0);
            item.setData((FilterRegionItemButton) data);
            item.setBrId(12);
            return item;
        }
        else if(data!=null && data instanceof FilterScoreButton){
            FilterScoreListItem item = new FilterScoreListItem();
            item.setType(0);
            item.setData((FilterScoreButton) data);
            item.setBrId(14);
            return item;
        }else if(data!=null && data instanceof SearchAndFilterButton){
            SearchAndFilterBtsListItem item = new SearchAndFilterBtsListItem();
            item.setType(1);
            item.setData((SearchAndFilterButton)data);
            item.setBrId(62);
            return item;
        }else if(data instanceof FilterResultButton){
            FilterResultInfoListItem item = new FilterResultInfoListItem();
            item.setType(0);
            item.setData((FilterResultButton) data);
            item.setBrId(13);
            return item;
        }
        else if(data instanceof FilterRecommendButton){
            FilterRecommendInfoListItem item = new FilterRecommendInfoListItem();
            item.setType(1);
            item.setData((FilterRecommendButton) data);
            item.setBrId(11);
            return item;
        }
        // Reached for null or for any unmatched type, such as a plain String.
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding binding) {
    }

    public void setController(ListController controller) {
        this.controller = controller;
    }

    public ListController getController() {
        return controller;
    }
}
