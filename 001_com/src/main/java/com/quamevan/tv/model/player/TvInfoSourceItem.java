/*
 * List item that wraps a source info entry. Its type is set to 0 at construction, and it carries
 * an observable selection flag that starts false.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;

import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

public class TvInfoSourceItem extends ListItem<FilmDBUtil.SourceInfo> {
    private ObservableField<Boolean> isSelected = new ObservableField<>(false);

    public TvInfoSourceItem() {
        setType(0);
    }

    public ObservableField<Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Sets the value inside the existing field, so views already observing it are notified.
     */
    public void setIsSelected(Boolean selected) {
        this.isSelected.set(selected);
    }


}
