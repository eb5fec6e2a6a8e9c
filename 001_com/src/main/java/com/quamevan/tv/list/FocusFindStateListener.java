/*
 * Focus-search settings and queries for a list; ListFragment casts both of its layout managers to
 * this type.
 */
package com.quamevan.tv.list;

public interface FocusFindStateListener {

    public void setStopFocusNextAtStart(boolean stopNextAtStart);

    public void setStopFocusNextAtEnd(boolean stopNextAtEnd);

    public boolean isFindNexFocusFailed();

    public void disableFocusDirection(int direction);

    public boolean isFocusDirectionEnable(int direction);

}
