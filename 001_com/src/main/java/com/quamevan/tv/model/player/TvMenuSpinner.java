/*
 * Selection model for a spinner menu. It keeps a synchronized list of check-box items and
 * observable fields for the selected index, title and icon. setSelected marks items by title, then
 * copies the chosen item's index, icon and title into those fields.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvMenuSpinner {

    private List<TvMenuCheckBox> items = Collections.synchronizedList(new ArrayList<TvMenuCheckBox>());
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    public ObservableField<Integer> selected = new ObservableField<>(0);
    public ObservableField<String> selectedTitle = new ObservableField<>();
    public ObservableField<Object> selectedIcon = new ObservableField<>();
    public boolean isMultipleSelection = false;

    public boolean isMultipleSelection() {
        return isMultipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        isMultipleSelection = multipleSelection;
    }

    public List<TvMenuCheckBox> getItems() {
        return items;
    }

    public void setItems(List<TvMenuCheckBox> items) {
        // The given list is wrapped, not copied, so later changes made through the caller's
        // reference show up here.
        items = Collections.synchronizedList(items);
        this.items = items;
    }

    /**
     * Checks every item whose title equals selectedTitle and unchecks the rest. The index kept is
     * the last match, or 0 when nothing matches or selectedTitle is null. Example: titles A, B, C
     * with "B" give index 1, while "Z" checks nothing and still reports index 0 with title A. The
     * list must be non-empty and every title non-null.
     */
    public void setSelected(String selectedTitle) {
        int selectedIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            TvMenuCheckBox item = items.get(i);
            if (selectedTitle != null && item.getTitle().equals(selectedTitle)) {
                item.checked.set(true);
                selectedIndex = i;
            } else {
                item.checked.set(false);
            }
        }
        selected.set(selectedIndex);
        selectedIcon.set(items.get(selectedIndex).getIcon());
        this.selectedTitle.set(items.get(selectedIndex).getTitle());
    }
}
