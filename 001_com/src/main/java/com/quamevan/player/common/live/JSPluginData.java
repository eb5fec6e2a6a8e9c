package com.quamevan.player.common.live;

/**
 * One script plug-in of the server's list: name, MD5, download URL, version and the local copy.
 */
public class JSPluginData {
    private String name;
    private String md5;
    private String url;
    private String version;
    private String localPath;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMD5() { return md5; }
    public void setMD5(String md5) { this.md5 = md5; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setVersion(String version) { this.version = version; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
}
