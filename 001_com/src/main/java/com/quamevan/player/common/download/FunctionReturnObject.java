package com.quamevan.player.common.download;

/**
 * A result code (the HTTP status for requests) and the value that goes with it.
 */
public class FunctionReturnObject {
    public int mRetCode;
    public Object mRetValue;
}
