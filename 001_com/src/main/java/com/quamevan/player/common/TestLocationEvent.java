/*
 * Plain event object holding two strings and an integer action in public fields set by the
 * constructor.
 */
package com.quamevan.player.common;

public class TestLocationEvent {
    public String strFrom;
    public String location;
    public int action;

    public TestLocationEvent(String strFrom, String location, int action) {
        this.strFrom = strFrom;
        this.location = location;
        this.action = action;
    }
}
