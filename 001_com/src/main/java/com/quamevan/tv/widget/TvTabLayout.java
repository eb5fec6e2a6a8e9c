package com.quamevan.tv.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A tab strip for the remote: the focused tab is selected, focus coming from outside lands on the
 * selected tab, and DPAD_DOWN / DPAD_UP leave the strip where the OnFocusOutsideHelper says.
 */
public class TvTabLayout extends TabLayout {

    /** Each method moves the focus itself and returns the view it went to, or null. */
    public interface OnFocusOutsideHelper {
        View findFocusDown(View origin);

        View findFocusUp(View origin);
    }

    private OnFocusOutsideHelper focusOutside;

    public TvTabLayout(Context context) {
        super(context);
    }

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFocusOutside(OnFocusOutsideHelper helper) {
        focusOutside = helper;
    }

    public void setSelectedTab(Tab tab) {
        tab.select();
        View view = getTabView(tab.getPosition());
        if (hasFocus() && view != null) view.requestFocus();
    }

    public void selectTabAt(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) setSelectedTab(tab);
    }

    private View getTabView(int position) {
        return ((ViewGroup) getChildAt(0)).getChildAt(position);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        Tab tab = getTabAt(((ViewGroup) getChildAt(0)).indexOfChild(focused));
        if (tab != null && !tab.isSelected()) tab.select();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View selected = getTabView(getSelectedTabPosition());
        if (!hasFocus() && selected != null && selected.isFocusable()) views.add(selected);
        else super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focus = findFocus();
        if (focusOutside != null && focus != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && focusOutside.findFocusDown(focus) != null) return true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && focusOutside.findFocusUp(focus) != null) return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
