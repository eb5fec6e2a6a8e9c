package com.umeng.socialize.media;

/** Stand-in for Umeng share's web link; nothing is shared, so nothing is kept. */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
