/*
 * Wraps a mutable list of HomeButton. setButtons keeps the caller's list by reference, so later
 * addButton or addAllButton calls change that same list.
 */
package com.quamevan.tv.model.home;

import java.util.ArrayList;
import java.util.List;

public class HomeButtons {
    private List<HomeButton> buttons = new ArrayList<>();

    public List<HomeButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<HomeButton> buttons) {
        this.buttons = buttons;
    }

    public void addButton(HomeButton button) {
        buttons.add(button);
    }

    public void addAllButton(List<HomeButton> buttons) {
        this.buttons.addAll(buttons);
    }
}
