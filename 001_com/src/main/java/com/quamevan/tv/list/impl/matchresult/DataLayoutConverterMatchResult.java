/*
 * Converts search-screen models into list items. History and hot-search buttons become items of
 * type 0, match-result buttons become items of type 1, and everything else, including null, yields
 * null. Each item holds the original object as its data and gets its own setBrId value.
 */
package com.quamevan.tv.list.impl.matchresult;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.search.MatchResButton;
import com.quamevan.tv.model.search.MatchResListItem;
import com.quamevan.tv.model.search.SearchHisButton;
import com.quamevan.tv.model.search.SearchHisListItem;
import com.quamevan.tv.model.search.SearchHotButton;
import com.quamevan.tv.model.search.SearchHotListItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * description  视图创建器
 */
public class DataLayoutConverterMatchResult implements DataLayoutConverter {


    @Nullable
    @Override
    public ListItem convertData(@Nullable Object o, int type) {
        // The branches test history, hot search and match result in that order, returning on the
        // first class the object belongs to.
        if (o != null && o instanceof SearchHisButton) {
            // 返回创建的ListItem
            SearchHisListItem item = new SearchHisListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((SearchHisButton) o);
            item.setBrId(63);
            return item;
        } else if (o != null && o instanceof SearchHotButton) {
            // 返回创建的ListItem
            SearchHotListItem item = new SearchHotListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((SearchHotButton) o);
            item.setBrId(64);
            return item;
        } else if (o != null && o instanceof MatchResButton) {
            // 返回创建的ListItem
            MatchResListItem item = new MatchResListItem();
            // 设置ListItem
            item.setType(1);
            item.setData((MatchResButton) o);
            item.setBrId(65);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {
    }
}
