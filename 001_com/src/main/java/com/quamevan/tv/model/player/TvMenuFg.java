/*
 * Holder for a single TvMenu reference, with no logic of its own.
 */
package com.quamevan.tv.model.player;

public class TvMenuFg  {
    private TvMenu tvMenu;

    public TvMenu getTvMenu() {
        return tvMenu;
    }

    public void setTvMenu(TvMenu tvMenu) {
        this.tvMenu = tvMenu;
    }
}
