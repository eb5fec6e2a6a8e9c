/*
 * Turns home-screen models into list items: HomeButton into HomeButtonListItem,
 * HomeLatestPlayButton into HomeLatestPlayButtonListItem, and HomeRecommend into
 * HomeRecommendItem. Anything else, including null, yields null. The convert hook does nothing, so
 * all setup happens when the item is created.
 */
package com.quamevan.tv.list.impl.home;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.home.HomeButton;
import com.quamevan.tv.model.home.HomeButtonListItem;
import com.quamevan.tv.model.home.HomeLatestPlayButton;
import com.quamevan.tv.model.home.HomeLatestPlayButtonListItem;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.model.home.HomeRecommendItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

public class DataLayoutConverterHome  implements DataLayoutConverter{
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        // The checks run in order, so a subclass of HomeButton would take this first branch.
        if(data!=null && data instanceof HomeButton){
            HomeButtonListItem item = new HomeButtonListItem();
            // Types 0, 1 and 2 give the three kinds distinct values, paired with BrIds 24, 26 and
            // 29.
            item.setType(0);
            item.setData((HomeButton) data);
            item.setBrId(24);
            return item;
        }
        else if(data!=null && data instanceof HomeLatestPlayButton){
            HomeLatestPlayButtonListItem item = new HomeLatestPlayButtonListItem();
            item.setType(1);
            item.setData((HomeLatestPlayButton) data);
            item.setBrId(26);
            return item;
        }else if(data!=null && data instanceof HomeRecommend){
            HomeRecommendItem item = new HomeRecommendItem();
            item.setType(2);
            item.setData((HomeRecommend) data);
            item.setBrId(29);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding binding) {

    }
}
