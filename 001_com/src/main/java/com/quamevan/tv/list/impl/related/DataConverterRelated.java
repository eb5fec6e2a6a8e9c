/*
 * Turns related-film records into list rows and makes each bound row's selected state follow its
 * focus. convertData wraps a FilmDBUtil.TvRelatedFilmInfo in a TvVideoRelatedItem. convert then
 * registers this same object as the row's focus listener, so one converter instance serves every
 * row.
 */
package com.quamevan.tv.list.impl.related;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.quamevan.player.common.ColorUtil;
import com.quamevan.tv.model.player.related.TvVideoRelatedItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DataConverterRelated implements DataLayoutConverter,View.OnFocusChangeListener {

    private List<Integer> colors;

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object obj, int i) {
        // Any other object type yields null, so only related-film records become rows.
        if (obj instanceof FilmDBUtil.TvRelatedFilmInfo) {
            TvVideoRelatedItem item = new TvVideoRelatedItem();
            item.setData((FilmDBUtil.TvRelatedFilmInfo) obj);
            item.setType(0);
            item.setBrId(60);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding dataBinding) {
        dataBinding.getRoot().setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Selected state mirrors focus exactly: gaining focus sets it and losing focus clears it.
        if (hasFocus){
            v.setSelected(true);
        }else{
            v.setSelected(false);
        }
    }

    // Gradient from green through yellow to red, indexed by percent * 10
    private int getColor(double percent) {
        int[] colors = {
                Color.parseColor("#01d009"),
                Color.parseColor("#f7e11e"),
                Color.parseColor("#e12016")
        };
        // The gradient list is built on the first call and cached in the field for later calls.
        // The index truncates, so percent 4.57 gives 45.7, cast to 45.
        if (this.colors == null) {
            this.colors = ColorUtil.getLineGradientColors(colors, 100);
        }
        return ColorUtil.getColor(this.colors,(int)(10.0* percent));
    }

}
