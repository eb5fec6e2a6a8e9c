package com.quamevan.player.common.download;

/**
 * What the engine answers on creating a task: its id, the error code (9000 = ok) and where the
 * file goes.
 */
public class TaskCookFeedback implements Cloneable {
    public long nTaskId;
    public int nErrorCode;
    public long mAutoId;
    public int mTaskMode;
    public long mSubGroupId;
    public String mInitUrl;
    public String mPlayUrl;
    public String mSavePath;
    public String mFileName;
    public String strUrl;

    @Override
    public TaskCookFeedback clone() {
        try {
            return (TaskCookFeedback) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
