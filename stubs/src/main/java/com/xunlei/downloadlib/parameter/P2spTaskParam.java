package com.xunlei.downloadlib.parameter;

/** Stand-in for the xunlei engine's description of an http/ftp task. */
public class P2spTaskParam {
    public String mFileName, mFilePath, mUrl, mCookie, mRefUrl, mUser, mPass;
    public int mCreateMode, mSeqId;

    public P2spTaskParam(String fileName, String filePath, String url, String cookie, String refUrl,
                         String user, String pass, int createMode, int seqId) {
        mFileName = fileName;
        mFilePath = filePath;
        mUrl = url;
        mCookie = cookie;
        mRefUrl = refUrl;
        mUser = user;
        mPass = pass;
        mCreateMode = createMode;
        mSeqId = seqId;
    }
}
