/*
 * Extracts the merged update archive on a worker thread and reports start, progress and outcome as
 * update events. Extraction state is kept in preferences: after a pass the step is raised to
 * UPDATE_STEP_UNZIP and the first extracted file's path is saved, so later runs reuse that file
 * instead of extracting again. unzipInThread maps results to events, and unzipFile does the
 * extraction through FileFunction.decompressfor7Z with a bundled raw resource.
 */
package com.quamevan.player.updatedb;

import android.content.Context;

import com.quamevan.player.base.R;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.download.AppMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipDB extends UpdateDBBase {

    /**
     * Input for unzipInThread: the archive to extract and the folder to write into.
     */
    public static class UnzipParam {
        public String mZipFile;
        public String mDestFolder;
    }

    //====================================================================================

    private UnzipParam mUnzipParam = null;

    public UnzipDB(Context context) {
        super(context);
    }

    /**
     * Returns at once. The worker posts UNZIP_START, then exactly one of UNZIP_SUCCESSED with the
     * extracted path, FILE_ERROR or UNZIP_FAILED, including when an exception is thrown.
     */
    public void unzipInThread(UnzipParam unzipParam) {
        mUnzipParam = unzipParam;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 解压中
                postEvent(AppMessage.MSG_UPDATEDB_UNZIP_START, null);
                ArrayList<String> fileList = new ArrayList<String>();
                try {
                    String fileTest = getPrefExtractFilePath();
                    // Extraction is skipped only when the saved step is high enough and the saved
                    // file still exists; if that file was deleted, the archive is extracted again.
                    if (getPrefUpdateDBStep() >= UPDATE_STEP_UNZIP && FileFunction.fileIsExists(fileTest)){
                        // 已解压，不需要解压过程
                        postEvent(AppMessage.MSG_UPDATEDB_UNZIP_SUCCESSED, fileTest);
                        return;
                    }

                    int unzipResult = unzipFile(mUnzipParam.mZipFile, mUnzipParam.mDestFolder, fileList);
                    // Success needs result 0 and at least one file, and the first listed file is
                    // taken as the database.
                    if (unzipResult == 0 && fileList.size() > 0) {
                        setPrefExtractFilePath(fileList.get(0));
                        postEvent(AppMessage.MSG_UPDATEDB_UNZIP_SUCCESSED, fileList.get(0));
                        return;
                    } else {
                        // Results 2 and 3 become FILE_ERROR, which the manager answers by deleting
                        // the download. Any other nonzero result, or 0 with no files, falls
                        // through to UNZIP_FAILED.
                        if (unzipResult == 2 || unzipResult == 3) {
                            // 无效的
                            postEvent(AppMessage.MSG_UPDATEDB_FILE_ERROR, null);
                            return;
                        }
                    }
                    postEvent(AppMessage.MSG_UPDATEDB_UNZIP_FAILED, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    postEvent(AppMessage.MSG_UPDATEDB_UNZIP_FAILED, null);
                }
            }
        }).start();
    }

    public int unzipFile(String zipFile, String extraPath, ArrayList<String> extractList) throws Exception {
        String fileTest = getPrefExtractFilePath();
        // Same reuse check as in unzipInThread, with an added non-empty path test, for callers
        // that invoke this method directly.
        if (getPrefUpdateDBStep() >= UPDATE_STEP_UNZIP && fileTest.length() > 0 && FileFunction.fileIsExists(fileTest)){
            extractList.add(fileTest);
            return 0;
        }

        // Each progress callback is forwarded as MSG_UPDATEDB_UNZIPING with the percent as data.
        FileFunction.progressCallback callback = new FileFunction.progressCallback() {
            @Override
            public void progress(int percent) {
                // 解压进度
                postEvent(AppMessage.MSG_UPDATEDB_UNZIPING, percent);
            }
        };

        int result = FileFunction.decompressfor7Z(getContext(), zipFile, R.raw.sevenzipa, extraPath, extractList, callback);
        // Whenever any file was listed, whatever the result, the first path and the UNZIP step are
        // saved; these are the values the reuse checks above read.
        if (extractList.size() > 0) {
            setPrefExtractFilePath(extractList.get(0));
            setPrefUpdateDBStep(UPDATE_STEP_UNZIP);
        }
        return result;
    }

    // 旧的解压方法，弃用
    private final boolean decompress(String zipFilePath, String outFolderPath, ArrayList<String> extractList) throws Exception {
        File zip = new File(outFolderPath);
        if (!zip.isDirectory() || !zip.exists()) {
            zip.mkdirs();
        }
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(
                zipFilePath));
        ZipEntry zipEntry;
        String szName = "";

        int percentPre = -1;
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // get the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outFolderPath + File.separator + szName);
                folder.mkdirs();
            } else {

                String fullName = outFolderPath + File.separator + szName;
                File file = new File(fullName);
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                byte[] b = new byte[1024];
                int len;
                long count = 0;
                long length = zipEntry.getSize();
                while ((len=inZip.read(b))!=-1){
                    out.write(b, 0, len);
                    out.flush();

                    count += len;

                    // 解压进度
                    int percent = (int)(count *100.0 / length * 0.9);
                    // Posts only when the percent changes, and percentPre carries across entries.
                    if (percentPre != percent) {
                        postEvent(AppMessage.MSG_UPDATEDB_UNZIPING, percent);
                    }
                    percentPre = percent;
                }
                out.close();
                extractList.add(fullName);
            }
        }
        inZip.close();
        return true;
    }
}
