package com.xunlei.downloadlib.parameter;

/** Stand-in for the xunlei engine's out-parameter holding a new task's id. */
public class GetTaskId {
    public long mTaskId;

    public long getTaskId() {
        return mTaskId;
    }
}
