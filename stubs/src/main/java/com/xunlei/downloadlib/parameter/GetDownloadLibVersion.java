package com.xunlei.downloadlib.parameter;

/** Stand-in for the xunlei engine's out-parameter holding its version. */
public class GetDownloadLibVersion {
    public String mVersion;
}
