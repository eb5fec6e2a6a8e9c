/*
 * Produces the film database file at a given path from copies bundled as raw resources, reporting
 * progress through postEvent. startExtract runs on its own thread. If the destination already
 * exists, it reports success at once. Otherwise it unpacks the bundled 7z archive into a "tmp_db"
 * folder beside the destination, moves the first unpacked file onto the destination, and reads the
 * bundled JSON for the data version. The version is saved only when both steps succeed; any other
 * outcome posts the failed message.
 */
package com.quamevan.player.updatedb;

import android.content.Context;

import com.quamevan.player.base.R;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.download.AppMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExtractLocalDB extends UpdateDBBase {
    private String mDestDBPath = "";

    public ExtractLocalDB(Context context, String destDBPath) {
        super(context);
        mContext = context;
        mDestDBPath = destDBPath;
    }

    public String getDestDBPath() {
        return mDestDBPath;
    }


    public void startExtract() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1228: extract start, 1230: finished ok, 1231: failed
                postEvent(AppMessage.MSG_UPDATEDB_EXTRACT_START, null);
                String destFullPath = getDestDBPath();
                // An existing file counts as already extracted; neither its version nor its
                // content is checked.
                if (FileFunction.fileIsExists(destFullPath)) {
                    postEvent(AppMessage.MSG_UPDATEDB_EXTRACT_SUCCESSED, destFullPath);
                } else {
                    String soureDBFullPath = getRawLocalDB();
                    String jsonFullPath = getRawLocalJson();

                    if (extracLocal2File(soureDBFullPath, getDestDBPath())) {
                        int version = parseLocalJson(jsonFullPath);
                        // parseLocalJson returns 0 on a read error or a non-200 code, so a
                        // positive value means the JSON was valid. Only then is the version stored
                        // and success posted.
                        if (version > 0) {
                            setSavedDataVersion(version);
                            postEvent(AppMessage.MSG_UPDATEDB_EXTRACT_SUCCESSED, destFullPath);
                        } else {
                            postEvent(AppMessage.MSG_UPDATEDB_EXTRACT_FAILED, null);
                        }
                    } else {
                        postEvent(AppMessage.MSG_UPDATEDB_EXTRACT_FAILED, null);
                    }
                }
            }
        }).start();
    }

    public String getRawLocalDB() {
        return FileFunction.getSharedDBPath(getContext(), R.raw.filmscrapy_db);

    }

    public String getRawLocalJson() {
        return FileFunction.getSharedJsonPath(getContext(), R.raw.filmscrapy_json);
    }

    /**
     * Yields mCurVersion only when the JSON's code is 200. An IOException while reading, or any
     * other code, leaves the result at 0.
     */
    public int parseLocalJson(String jsonFullPath) {
        int ret = 0;
        try {
            String jsonstr = FileUtils.readFile(jsonFullPath);
            UpdateDBInfo dbinfo = new UpdateDBInfo();
            dbinfo.Parse(jsonstr);
            if (dbinfo.mCode == 200) {
                ret = dbinfo.mCurVersion;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean extracLocal2File(String sourceDBFullPath, String destFullPath) {
        boolean success = false;
        FileFunction.progressCallback callback = new FileFunction.progressCallback() {

            @Override
            public void progress(int percent) {
                // 1229: extract progress
                postEvent(AppMessage.MSG_UPDATEDB_EXTRACTING, percent);
            }
        };

        ArrayList<String> decompressedFiles = new ArrayList<>();
        // The archive unpacks into a "tmp_db" directory inside the destination's parent folder.
        // The rename below then moves the file within that same parent folder.
        String destPath = new File(FileUtils.getParentPath2(destFullPath), "tmp_db").getAbsolutePath();

        // The bundled R.raw.sevenzipa resource is passed along with the archive path. A return of
        // 0 together with at least one listed file is treated as a successful unpack.
        int ret = FileFunction.decompressfor7Z(getContext(), sourceDBFullPath, R.raw.sevenzipa, destPath, decompressedFiles, callback);

        if (ret == 0 && decompressedFiles.size() > 0) {
            // Only the first unpacked file is used; any others stay in tmp_db.
            String file = decompressedFiles.get(0);
            try {
                File fileToBeRenamed = new File(file);
                File destFile = new File(destFullPath);
                // File.renameTo signals failure by returning false rather than throwing, and that
                // value becomes this method's result.
                success = fileToBeRenamed.renameTo(destFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
