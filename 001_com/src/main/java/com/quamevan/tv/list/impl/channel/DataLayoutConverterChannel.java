/*
 * Turns Category objects into HomeChannelCategoryButton list items whose type depends on position
 * and whose background drawable depends on the category's channel id. Any other input, null
 * included, yields null. The convert hook does nothing, so all per-item state is set up front in
 * convertData.
 */
package com.quamevan.tv.list.impl.channel;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.R;
import com.quamevan.tv.model.home.HomeChannelCategoryButton;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.bean.Category;

import org.jetbrains.annotations.NotNull;

public class DataLayoutConverterChannel implements DataLayoutConverter{
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        if(data!=null && data instanceof Category){
            HomeChannelCategoryButton button = new HomeChannelCategoryButton();
          // Positions 0 to 3 get type 0 and later positions get type 1, and both branches use BrId
          // 33.
          if (position < 4){
              button.setType(0);
              button.setBrId(33);
          }else {
              button.setType(1);
              button.setBrId(33);
          }
          button.setData((Category)data);
            // Calling intValue() throws NullPointerException if the category has no channel id.
            button.background.set(getChannelBg(button.getData().getChannel_id().intValue()));
          return button;
        }
        return null;
    }

    private int getChannelBg(int channel_id){
        // Channel ids 1, 2 and 3 each map to their own drawable, while 4 and any other id share
        // shape_bg_common. For example, id 7 gets shape_bg_common.
        switch (channel_id){
            case 4:
                return R.drawable.shape_bg_common;
            case 2:
                return R.drawable.shape_bg_chanel;
            case 3:
                return R.drawable.shape_bg_history;
            case 1:
                return  R.drawable.shape_bg_search;
            default:
                return R.drawable.shape_bg_common;
        }
    }
    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding binding) {
    }
}
