/*
 * Carries a result code, task mode and real URL, with the numbers defaulting to -1.
 */
package com.quamevan.player.common.download;

public class ParseWebResult {
    public int mRetCode = -1;
    public int mTaskMode = -1;
    public String mRealUrl = "" ;
}
