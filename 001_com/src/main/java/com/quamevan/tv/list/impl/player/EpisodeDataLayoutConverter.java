/*
 * Turns an episode state object into an episode list item of type 0, or returns null for anything
 * else.
 */
package com.quamevan.tv.list.impl.player;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.player.TvEpisodeItem;
import com.quamevan.tv.model.player.TvEpisodeState;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

public class EpisodeDataLayoutConverter implements DataLayoutConverter {
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int type) {
        // instanceof is false for null, so null data also reaches the null return without a
        // separate check.
        if(data instanceof TvEpisodeState){
            TvEpisodeItem item = new TvEpisodeItem();
            item.setData((TvEpisodeState) data);
            item.setType(0);
            item.setBrId(8);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {

    }
}
