/*
 * Fetches a remote HLS (.m3u8) or ffconcat playlist into a save folder, expands it into a list of
 * absolute segment URLs, and tracks which segments already exist locally as numbered .dat files.
 * resetUrl picks the playlist kind from mSource, downloads and validates it, then parses it.
 * Parsing fills mAllFiles and rescans the folder into mDownloadFiles, and the download index
 * resumes at the count of files found. A caller then walks the segments with curUrl, curLocalName
 * and nextDownload until isDone. generatePlay finally writes a "_play" copy of the playlist that
 * points at the local files.
 */
package com.quamevan.player.common.download;

import android.content.Context;
import android.util.Log;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.plugins.PluginMidWareManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class DownloadGroupTask {
    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000); isTimeout compares the age of the
     * play URL against it.
     */
    public static final int MAX_TIME_OUT = 60*60*1000;  // 1小时过期
    protected Context mContext;
    public ArrayList<String> mDownloadFiles = new ArrayList<String>();  // 下载成功的集合, 本地文件
    public ArrayList<String> mAllFiles = new ArrayList<String>();      // 所有需要的集合，本地文件
    /**
     * Position in mAllFiles of the segment being fetched; curUrl and curLocalName both read it, so
     * it must stay in step with the file numbering.
     */
    protected int mDownloadIndex = 0;   // 下载队列的索引
    public long mFileTotalSize = 0;
    public long mDownloadSize = 0;
    public long mAutoId;
    public String mStrUrl = "";    // m3u8 链接地址
    public long mSubGroupId = 0;
    public String mInitUrl = ""; // 原始的初始化链接
    public String mSavePath = "";  // 我的任务总路径
    public String mSource = "";
    protected M3U8Parser mParser = new M3U8Parser();
    protected FFConcatParser mFFParser = new FFConcatParser();
    public String mLocalParentPath; // 当前文件夹路径
    public String mSrcLocalPath;  // 当前需要解析的列表文件
    public String mThreadDownloadUrl;  // 当前需要下载的地址
    public String mThreadDownloadLocalPath; // 下载到本地的路径
    /**
     * Set when resetUrl gets a playlist. While it is still 0, isTimeout reports a timeout.
     */
    public long mReqPlayUrlTime = 0;  // 请求到播放链接的时间

    public DownloadGroupTask() {
    }

    // 是否会过期
    public boolean isTimeout() {
        // Reports a timeout once the URL is an hour old or older, using the wall clock. For
        // example, 3,600,000 ms after the request, this returns true.
        if ((System.currentTimeMillis() - mReqPlayUrlTime) >= MAX_TIME_OUT) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDone() {
        // An empty segment list never counts as done. Otherwise the task is done when the local
        // file count reaches or passes the playlist count, so extra stray .dat files also satisfy
        // it.
        if ((null != mAllFiles
                && null != mDownloadFiles
                && mAllFiles.size() > 0
                && (mAllFiles.size() <= mDownloadFiles.size()))) {
            return true;
        } else {
            return false;
        }
    }

    public void resetUrl(String strUrl) {
        // Bilibili and Youku sources use an ffconcat list, and every other source uses m3u8. The
        // two branches are otherwise the same, and on a failed download (empty path) they change
        // nothing.
        if (mSource.equals(VideoUtil.SOURCE_BILIBILI)
                || mSource.equals(VideoUtil.SOURCE_YOUKU)) {
            String strLocalM3U8 = downloadFFConcat(strUrl, mSavePath);
            if (strLocalM3U8.length() > 0) {
                // mStrUrl must be set before parsing, because the parser resolves relative entries
                // against it.
                mStrUrl = strUrl;
                ParseFFConcat(strLocalM3U8);   //生成列表
                // Resumes after the .dat files already on disk. With 5 found, the next segment
                // fetched is index 5, saved as 0005.dat.
                setDownloadIndex(getDownloadFileCount());
                mReqPlayUrlTime = System.currentTimeMillis();  // 更新连接时间
            }
        } else {
            String strLocalM3U8 = downloadM3U8(strUrl, mSavePath);
            if (strLocalM3U8.length() > 0) {
                mStrUrl = strUrl;
                ParserM3U8(strLocalM3U8);   //生成列表
                setDownloadIndex(getDownloadFileCount());
                mReqPlayUrlTime = System.currentTimeMillis();  // 更新连接时间
            }
        }
    }


    public void ParseFFConcat(String strLocalthM3U8) {
        // Parses up to 10 times, 200 ms apart, until the list is non-empty, which waits up to
        // about 2 seconds for a playlist that is not yet readable.
        int nIndex = 10;
        while (nIndex > 0) {
            mAllFiles = mFFParser.Parser(strLocalthM3U8);  // 刷新
            String strUrlHeader = findUrlHeader(mStrUrl);
            String strDomainHeader = findDomainUrl(mStrUrl);
            for (int i = 0; i < mAllFiles.size(); i++) {
                String strval = mAllFiles.get(i);
                if (isNoHeaderUrl(strval)) {
                    String strTmp = "";
                    if (strval.substring(0, 1).equals("/")) {
                        strTmp = strDomainHeader;
                    } else {
                        strTmp = strUrlHeader;
                    }
                    strval = strTmp + strval;
                    mAllFiles.set(i, strval);
                }
            }
            if (mAllFiles.size() > 0) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            nIndex--;
        }

        // [2] 设置基础路径
        mSrcLocalPath = strLocalthM3U8;  // 同名带扩展的文件名
        // The folder holding the playlist is also where the .dat segments live, so every later
        // lookup and rescan uses this path.
        mLocalParentPath = new File(mSrcLocalPath).getParent();
        // [3] 刷新本地下载队列
        mDownloadFiles = seachFiles(mLocalParentPath);

        Log.i("DOWNLOAD_MAIN", "files = " + String.valueOf(mAllFiles.size()) + ", download_files = " + String.valueOf(mDownloadFiles.size()));
    }

    /**
     * Treats the whole video as one entry, the given URL, instead of reading a playlist, and then
     * rescans the folder as the other parsers do.
     */
    public void ParserBiliBili(String strLocalthM3U8, String strUrl) {
        mAllFiles.clear();
        mAllFiles.add(strUrl);
        mSrcLocalPath = strLocalthM3U8;  // 同名带扩展的文件名
        mLocalParentPath = new File(mSrcLocalPath).getParent();
        // [3] 刷新本地下载队列
        mDownloadFiles = seachFiles(mLocalParentPath);
    }

    public void ParserM3U8(String strLocalthM3U8) {
        int nIndex = 10;
        while (nIndex > 0) {
            // Same retry and URL resolution as ParseFFConcat, plus handling of the playlist's
            // encryption key.
            mAllFiles = mParser.Parser(strLocalthM3U8);  // 刷新
            String strUrlHeader = findUrlHeader(mStrUrl);
            String strDomainHeader = findDomainUrl(mStrUrl);
            for (int i = 0; i < mAllFiles.size(); i++) {
                String strval = mAllFiles.get(i);
                if (isNoHeaderUrl(strval)) {
                    String strTmp = "";
                    if (strval.substring(0, 1).equals("/")) {
                        strTmp = strDomainHeader;
                    } else {
                        strTmp = strUrlHeader;
                    }
                    strval = strTmp + strval;
                    mAllFiles.set(i, strval);
                }
            }
            // 处理加密 key
            if (mParser.mExtXKey.length() > 0) {
                // The key is saved as URI_KEY_<mAutoId>.key beside the playlist, for example
                // URI_KEY_42.key.
                String tmpFileName = String.format("URI_KEY_%d", mAutoId);
                String strKeyDir = FileUtils.getParentPath(strLocalthM3U8);

                ArrayList<String> lstKeyFiles = searchKeyFiles(strKeyDir);
                // The first .key file already in the folder, in name order, is reused instead of
                // downloading again.
                if (null != lstKeyFiles && lstKeyFiles.size() > 0) {
                    mParser.mExtXKeyLocalUrl = lstKeyFiles.get(0);
                } else {
                    // Like the segments, only a key URI without a scheme gets the playlist's
                    // prefix, so a second pass of the retry loop leaves it as it is.
                    if (isNoHeaderUrl(mParser.mExtXKey)) {
                        String strTmp = "";
                        if (mParser.mExtXKey.substring(0, 1).equals("/")) {
                            strTmp = strDomainHeader;
                        } else {
                            strTmp = strUrlHeader;
                        }
                        mParser.mExtXKey = strTmp + mParser.mExtXKey;
                    }
                    // The key goes through the four-argument download directly, so it skips the
                    // playlist header check that the three-argument overload applies.
                    String strtmpKey = downloadMedia(mParser.mExtXKey, strKeyDir, tmpFileName, ".key");
                    if ((strtmpKey.length() > 0) && FileUtils.fileIsExists(strtmpKey)) {
                        mParser.mExtXKeyLocalUrl = strtmpKey;
                    }
                }
            }

            if (mAllFiles.size() > 0) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            nIndex--;
        }

        // [2] 设置基础路径
        mSrcLocalPath = strLocalthM3U8;  // 同名带扩展的文件名
        mLocalParentPath = new File(mSrcLocalPath).getParent();
        // [3] 刷新本地下载队列
        mDownloadFiles = seachFiles(mLocalParentPath);

        Log.i("DOWNLOAD_MAIN", "files = " + String.valueOf(mAllFiles.size()) + ", download_files = " + String.valueOf(mDownloadFiles.size()));
    }

    public String createBiliBiliFolder(String strUrl, String strValPath) {
        // Returns <folder>/<MD5 of url>.mp4 after deleting any old file there. If the folder path
        // comes back empty, it falls back to the given path unchanged.
        String strRetPath = strValPath;
        String strBillPath = initM3U8Folder(strValPath);
        if (strBillPath.length() > 0) {
            String strFileName = FileFunction.MD5String(strUrl);
            strFileName += ".mp4";
            File file = new File(strBillPath, strFileName);
            file.delete();
            strRetPath = file.getAbsolutePath();
        }
        return strRetPath;
    }

    public String downloadM3U8(String strUrl, String strValPath) {
        return downloadMedia(strUrl, strValPath, ".m3u8");
    }

    public String downloadFFConcat(String strUrl, String strValPath) {
        return downloadMedia(strUrl, strValPath, ".ffconcat");
    }

    public String downloadM3U8Key(String strUrl, String strValPath) {
        return downloadMedia(strUrl, strValPath, ".key");
    }

    private String downloadMedia(String strUrl, String strValPath, String strExtension) {
        // Downloads first under a temporary name made from the current millisecond time, then
        // keeps it under a fixed name only if the content looks like a playlist.
        String strTmpFile = String.format("%d", System.currentTimeMillis());

        strTmpFile = downloadMedia(strUrl, strValPath, strTmpFile, strExtension);
        String strRealFile = "";
        try {
            String strLine = FileUtils.readFile(strTmpFile);
            // Needs more than 8 characters. It accepts a case-insensitive "#extm3u" in the first 7
            // or "ffconcat" in the first 8, so an HTML error page is rejected.
            if (strLine.length() > 8) {
                String strTmp = strLine.substring(0, 7);
                String strExlFrag = strLine.substring(0, 8);
                strTmp = strTmp.toLowerCase();
                strExlFrag = strExlFrag.toLowerCase();
                boolean bRet = (strTmp.equals("#extm3u") || strExlFrag.equals("ffconcat"));
                if (bRet) {
                    // The final name comes from mInitUrl, not strUrl, so re-requesting a refreshed
                    // URL for the same task overwrites the same playlist file.
                    String strFileName = FileFunction.MD5String(mInitUrl);
                    strFileName += strExtension;
                    File tmpFile = new File(strTmpFile);
                    File file = new File(strValPath, strFileName);
                    if (tmpFile.renameTo(file)) {
                        strRealFile = file.getAbsolutePath();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Removes the temporary file if it is still there, either after a rejection or after a
        // failed rename. After a successful rename, nothing is left at that path.
        FileUtils.deleteFile(strTmpFile);

        // The result is an empty string on any failure; resetUrl checks for that.
        return strRealFile;
    }

    private String downloadMedia(String strUrl, String strValPath, String strFileName, String strExtension) {
        String strM3U8Path = "";
        // Creates the folder if needed and returns its absolute path, so the join below is
        // independent of the working directory.
        String strDir = initM3U8Folder(strValPath);
        if (strDir.length() > 0) {
            strFileName += strExtension;
            File file = new File(strDir, strFileName);
            // Deletes any old file first, so a failed download cannot leave stale content that
            // looks valid.
            file.delete();
            strM3U8Path = file.getAbsolutePath();
            // A URL that is not an existing local file is fetched over HTTP with up to 10
            // attempts, 200 ms apart. A local path is handed to PluginMidWareManager instead, with
            // the target path.
            if (!FileUtils.fileIsExists(strUrl)) {
                // 网络地址，失败后重试
                int nIndex = 10;
                boolean bRet = false;
                while (nIndex > 0) {
                    bRet = HttpConnectionUtil.downloadFile(strUrl, strM3U8Path, "GET");
                    if (bRet) {
                        break;
                    }

                    try {
                        Thread.sleep(200);
                        nIndex--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!bRet) {
                    // After every attempt fails, the target path is cleared so callers see an
                    // empty result.
                    strM3U8Path = "";
                }
            } else {
                PluginMidWareManager.Companion.pullAwayConcat(strUrl, strM3U8Path);
            }
        }

        return strM3U8Path;
    }

    public String initM3U8Folder(String strValPath) {
        File file = new File(strValPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the Content-Length of a 200 GET, or 0 for other status codes or any exception.
     * HttpURLConnection gives -1 when the length is unknown or too large for an int.
     */
    public int getHttpFileSize(String strUrl) {
        int nFileSize = 0;

        try {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // 设置链接超时
            conn.setConnectTimeout(6000);

            conn.setRequestMethod("GET");

            // 关闭自动解压
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", strUrl);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.connect();

            if (conn.getResponseCode() == 200) {
                nFileSize = conn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nFileSize;
    }

    public long calcM3U8TotalSize() {
        // Sends one blocking request per segment, in order. The total becomes -1 as soon as any
        // segment's size is unknown, while a non-200 reply adds 0.
        mFileTotalSize = 0;
        for (int i = 0; i < mAllFiles.size(); i++) {
            String strUrl = mAllFiles.get(i);
            int nSize = getHttpFileSize(strUrl);
            if (nSize < 0) {
                mFileTotalSize = -1;
                break;
            }

            mFileTotalSize += nSize;
        }
        return mFileTotalSize;
    }

    // 当前任务的url
    public String curUrl() {
        String strUrl = "";
        // Returns "" once the index runs past the list, for example after the last nextDownload.
        if ((mDownloadIndex >= 0) && (mDownloadIndex < mAllFiles.size())) {
            strUrl = mAllFiles.get(mDownloadIndex);  // 这是一个文件地址
        } else {
            Log.e("error", "DownloadGroupTask->cur Url is error");
        }
        return strUrl;
    }

    public boolean isExist() {
        File file = new File(mLocalParentPath, curLocalName());  // 当前任务列表的下载文件
        return file.exists();
    }

    // 当前任务的本地文件名 0000.dat
    public String curLocalName() {
        String strFileName = "";
        if (mSource.equals(VideoUtil.SOURCE_BILIBILI)
                || mSource.equals(VideoUtil.SOURCE_YOUKU)) {
            // Both branches give the same four-digit zero-padded name, so index 7 is "0007.dat".
            // The padding keeps the name sort in seachFiles in download order, with 0009.dat
            // before 0010.dat.
            strFileName = String.format("%04d%s", getDownloadIndex(), ".dat");
        } else {
            strFileName = String.format("%04d%s", getDownloadIndex(), ".dat");
        }

        return strFileName;
    }

    // 当前任务的保存路径
    public String LocalPath() {
        return mLocalParentPath;
    }

    // 当前任务的成功条数
    public int getDownloadFileCount() {
        // Counts the .dat files from the last folder scan, not the segments fetched since.
        return mDownloadFiles.size();
    }

    // 当前任务结束
    public void nextDownload() {
        mDownloadIndex++;
    }

    public void setDownloadIndex(int nIndex) {
        mDownloadIndex = nIndex;
    }

    public int getDownloadIndex() {
        return mDownloadIndex;
    }

    // 找到这个文件夹下的 .dat 文件
    public static ArrayList<String> seachFiles(String strDir) {
        return seachFiles(strDir, ".dat");
    }

    // 找到这个文件夹下以指定后缀结尾的文件，按名称排序
    public static ArrayList<String> seachFiles(String strDir, String strFix) {
        ArrayList<String> strFilter = new ArrayList<String>();
        File SDPath = new File(strDir);
        // A path that is not a directory gives an empty list.
        if (SDPath.isDirectory()) {
            //列出所有文件
            File[] listFiles = SDPath.listFiles();
            // Arrays.asList is backed by listFiles, so this sorts that array in place and the loop
            // below sees sorted order: folders first, then files by name.
            Collections.sort(Arrays.asList(listFiles), new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.isDirectory() && o2.isFile())
                        return -1;
                    if (o1.isFile() && o2.isDirectory())
                        return 1;
                    return o1.getName().compareTo(o2.getName());
                }
            });

            for (File file : listFiles) {
                String strName = file.getAbsolutePath();
                // The suffix is matched on the full path, so the check is case-sensitive and a
                // ".dat" folder would also match.
                if (strName.endsWith(strFix)) {
                    strFilter.add(strName);
                }
            }
        }
        return strFilter;
    }

    // 搜寻目录，把 .tmp 文件重命名为 .dat
    public void renameFiles(String strDir) {
        File SDPath = new File(strDir);
        if (SDPath.isDirectory()) {
            File[] listFiles = SDPath.listFiles();
            for (File file : listFiles) {
                String strName = file.getAbsolutePath();
                // Renames x.tmp to x.dat. The result of renameTo is ignored, so a file that cannot
                // be renamed stays as .tmp.
                if (strName.endsWith(".tmp")) {
                    File srcfile = new File(strName);
                    int nIndex = strName.lastIndexOf('.');
                    if (nIndex > 0) {
                        String strTmp = strName.substring(0, nIndex);
                        strTmp += ".dat";
                        File file1 = new File(strTmp);
                        srcfile.renameTo(file1);
                    }
                }
            }
        }
    }

    //  当前的列表
    public String generatePlay() {
        BaseParser baseParser = null;
        if (mSource.equals(VideoUtil.SOURCE_BILIBILI)
                || mSource.equals(VideoUtil.SOURCE_YOUKU)) {
            baseParser = mFFParser;
        } else {
            baseParser = mParser;
        }
        // [1] 生成play文件
        String strPlayFile = mSrcLocalPath;
        strPlayFile += "_play";
        FileFunction.deleteFile(strPlayFile);
        // 匹配列表
        if (mDownloadFiles.size() != mAllFiles.size()) {
            File srcFile = new File(mSrcLocalPath);

            if (srcFile.exists()) {
                mDownloadFiles = seachFiles(srcFile.getParent());
            } else {
                LogUtil.d("generatePlay->mSrcLocalPath is not exist, " + " ", mSrcLocalPath);
            }
        }

        // The chosen parser gets the source playlist, the target path and the sorted local files.
        baseParser.Replace(mSrcLocalPath, strPlayFile, mDownloadFiles);

        return strPlayFile;
    }


    protected String findUrlHeader(String strUrlName) {
        String strHeader = "";
        int nIndex = strUrlName.lastIndexOf('/');
        if (nIndex > 0) {
            strHeader = strUrlName.substring(0, nIndex + 1);
        }
        return strHeader;
    }

    protected String findDomainUrl(String strUrlName) {
        String strHeader = strUrlName;
        int nIndex = strUrlName.indexOf('/', 9);
        if (nIndex > 0) {
            strHeader = strUrlName.substring(0, nIndex);
        }
        return strHeader;
    }

    protected boolean isNoHeaderUrl(String strUrlName) {
        boolean bIsNoHeaderUrl = false;
        String[] arrayHeader = new String[]{"http://", "https://", "ftp://"};
        strUrlName = strUrlName.toLowerCase();
        for (int i = 0; i < arrayHeader.length; i++) {
            if (strUrlName.indexOf(arrayHeader[i]) >= 0) {
                bIsNoHeaderUrl = false;
                break;
            }
            bIsNoHeaderUrl = true;
        }
        return bIsNoHeaderUrl;
    }

    // 启动时要静态函数
    public static String generatePlay(String strSource, String strSavePath, String strRawUrl) {
        String strUrl = "";
        // Rebuilds the playlist name the same way downloadMedia did: MD5 of the raw URL plus
        // .m3u8, or .ffconcat for Bilibili and Youku.
        String strSuffix = ".m3u8";
        if (strSource.equals(VideoUtil.SOURCE_BILIBILI) ||
                strSource.equals(VideoUtil.SOURCE_YOUKU)) {
            strSuffix = ".ffconcat";
        }
        String strFile = FileFunction.MD5String(strRawUrl);
        strFile += strSuffix;

        File file = new File(strSavePath);
        // Accepts either the save folder or a file inside it, and uses the file's parent in that
        // case.
        if (file.isFile() && file.exists()) {
            strSavePath = file.getParent();
        }

        // [1] 生成play文件
        if (strSource.equals(VideoUtil.SOURCE_BILIBILI) ||
                strSource.equals(VideoUtil.SOURCE_YOUKU)) {
            File srcFile = new File(strSavePath, strFile);
            strUrl = srcFile.getAbsolutePath();
            strUrl += "_play";
            FileFunction.deleteFile(strUrl);
            ArrayList<String> lstFiles = seachFiles(strSavePath);
            FFConcatParser ffConcatParser = new FFConcatParser();
            ffConcatParser.Replace(srcFile.getAbsolutePath(), strUrl, lstFiles);
        } else {
            File srcFile = new File(strSavePath, strFile);
            strUrl = srcFile.getAbsolutePath();
            strUrl += "_play";
            FileFunction.deleteFile(strUrl);
            ArrayList<String> lstFiles = seachFiles(strSavePath);
            M3U8Parser m3U8Parser = new M3U8Parser();

            // Attaches the first .key file found, in name order, so the play list can point at the
            // local key.
            ArrayList<String> lstKeyFiles = searchKeyFiles(strSavePath);
            if (lstKeyFiles.size() > 0) {
                m3U8Parser.mExtXKeyLocalUrl = lstKeyFiles.get(0);
            }

            m3U8Parser.Replace(srcFile.getAbsolutePath(), strUrl, lstFiles);
        }

        return strUrl;
    }

    // 目录下的 key 文件
    public static ArrayList<String> searchKeyFiles(String strDir) {
        // Same name-sorted scan as seachFiles, but for .key files.
        return seachFiles(strDir, ".key");
    }
}
