package com.xunlei.downloadlib.parameter;

/** Stand-in for the xunlei engine's out-parameter on a task's first response; 1 = still querying. */
public class UrlQuickInfo {
    public int mState;
}
