/*
 * Observable model for the slide menu. It holds a title loaded from the tv_menu string resource at
 * construction, a selected index that starts at 0, and an untyped list of menu entries.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;

import com.quamevan.player.common.TextUtil;
import com.quamevan.tv.R;

import java.util.ArrayList;
import java.util.List;

public class TvMenu {
    public ObservableField<String> menuTitle = new ObservableField<>(TextUtil.getString(R.string.tv_menu));
    public ObservableField<Integer> selectedIndex = new ObservableField<>(0);
    private List<Object> menus = new ArrayList<>();

    public List<Object> getMenus() {
        return menus;
    }

    /**
     * Accepts a raw List and keeps the given reference.
     */
    public void setMenus(List menus) {
        this.menus = menus;
    }


}
