/*
 * Pairs an integer action code with an arbitrary payload object.
 */
package com.quamevan.tv.live;

public class InitLiveDataAction
{
    int action;
    Object data;
    public InitLiveDataAction(int action,Object data)
    {
        this.action = action;
        this.data = data;
    }
}
