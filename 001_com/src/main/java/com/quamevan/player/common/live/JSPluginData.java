package com.quamevan.player.common.live;

/** One JS plug-in of the server's list, and where its copy is kept on the device. */
public class JSPluginData {
    private String mName;
    private String mUrl;
    private String mMD5;
    private String mVersion;
    private String mLocalPath;

    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public String getUrl() { return mUrl; }
    public void setUrl(String url) { mUrl = url; }
    public String getMD5() { return mMD5; }
    public void setMD5(String md5) { mMD5 = md5; }
    public String getVersion() { return mVersion; }
    public void setVersion(String version) { mVersion = version; }
    public String getLocalPath() { return mLocalPath; }
    public void setLocalPath(String localPath) { mLocalPath = localPath; }
}
