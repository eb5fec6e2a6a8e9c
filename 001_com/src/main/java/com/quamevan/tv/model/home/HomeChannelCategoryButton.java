/*
 * A ListItem of Category that adds an observable background color. It starts as
 * ColorUtil.getColor's result for colorAccent, computed anew for each instance.
 */
package com.quamevan.tv.model.home;

import android.databinding.ObservableField;

import com.quamevan.player.common.ColorUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.bean.Category;

public class HomeChannelCategoryButton extends ListItem<Category> {
    public ObservableField<Integer> background = new ObservableField(ColorUtil.getColor(R.color.colorAccent));
}
