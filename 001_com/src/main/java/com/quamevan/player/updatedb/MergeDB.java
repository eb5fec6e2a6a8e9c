package com.quamevan.player.updatedb;

import android.content.Context;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.download.AppMessage;

/**
 * The merge step between download and unzip. The package is downloaded as one part, so the merged
 * file is the downloaded file itself. Posts 1205 start, 1206 progress, 1207 failed, 1208 merged path.
 */
public class MergeDB extends UpdateDBBase {

    public static class MergeParam {
        public String mSrcFile;
    }

    public MergeDB(Context context) {
        super(context);
    }

    public void MergeInThread(final MergeParam mergeParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                postEvent(AppMessage.MSG_UPDATEDB_MERGE_START, null);
                if (mergeParam.mSrcFile == null || !FileFunction.fileIsExists(mergeParam.mSrcFile)) {
                    postEvent(AppMessage.MSG_UPDATEDB_MERGE_FAILED, null);
                    return;
                }
                if (getPrefUpdateDBStep() < UPDATE_STEP_MERGE) {
                    setPrefUpdateDBStep(UPDATE_STEP_MERGE);
                }
                postEvent(AppMessage.MSG_UPDATEDB_MERGING, 100);
                postEvent(AppMessage.MSG_UPDATEDB_MERGE_SUCCESSED, mergeParam.mSrcFile);
            }
        }).start();
    }
}
