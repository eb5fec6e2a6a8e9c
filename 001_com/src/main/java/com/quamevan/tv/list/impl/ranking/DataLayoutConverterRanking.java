/*
 * Maps ranking-screen models to list items. Category buttons and ranking entry buttons become type
 * 0 items, the no-data button becomes a type 1 item, and null or unknown objects yield null. Each
 * item keeps the source object as its data and gets a class-specific setBrId value.
 */
package com.quamevan.tv.list.impl.ranking;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.ranking.RankingCategoryButton;
import com.quamevan.tv.model.ranking.RankingCategoryListItem;
import com.quamevan.tv.model.ranking.RankingListButton;
import com.quamevan.tv.model.ranking.RankingListItem;
import com.quamevan.tv.model.ranking.RankingListNoDataButton;
import com.quamevan.tv.model.ranking.RankingListNoDataItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * description  视图创建器
 */
public class DataLayoutConverterRanking implements DataLayoutConverter {

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object o, int type) {
        // Checks run category, list entry, then no-data, with the first matching class deciding
        // the item.
        if (o != null && o instanceof RankingCategoryButton) {
            // 返回创建的ListItem
            RankingCategoryListItem item = new RankingCategoryListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((RankingCategoryButton) o);
            item.setBrId(51);
            return item;
        } else if (o != null && o instanceof RankingListButton) {
            // 返回创建的ListItem
            RankingListItem item = new RankingListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((RankingListButton) o);
            item.setBrId(54);
            return item;
        } else if (o != null && o instanceof RankingListNoDataButton) {
            // 返回创建的ListItem
            RankingListNoDataItem item = new RankingListNoDataItem();
            // 设置ListItem
            item.setType(1);
            item.setData((RankingListNoDataButton) o);
            item.setBrId(55);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {
    }
}
