/*
 * Process-wide registry of ad resource URLs whose files are kept in the image loader's disk cache.
 * addAdResourceUrl collects URLs, and getSplashAdCaches looks each one up in the disk cache and
 * reports its path and size. AdCache equality rests on the URL alone, so the set holds each URL
 * once.
 */
package com.welvaria.bas.api;

import com.welvaria.bas.util.FileUtil;
import com.welvaria.basnostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 管理带有缓存的广告
 */

public class BasCacheManager {

    private static BasCacheManager sInstance;

    private final HashSet<AdCache> mAdCacheSet;

    private BasCacheManager() {
        mAdCacheSet = new HashSet<>();
    }

    public static BasCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (BasCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new BasCacheManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Writes path and size into the stored AdCache objects themselves and returns those same
     * objects in a new list.
     */
    public List<AdCache> getSplashAdCaches() {
        List<AdCache> caches = new ArrayList<>();
        for (AdCache cache : mAdCacheSet) {
            String url = cache.url;
            File file = ImageLoader.getInstance().getDiskCache().get(url);
            if (file != null) {
                // When the cache returns a File that no longer exists on disk, path and size both
                // carry the text "Cache not exists!" instead.
                String path = "Cache not exists!";
                String size = "Cache not exists!";
                if (file.exists()) {
                    path = file.getPath();
                    size = FileUtil.getFileSize(file);
                }

                cache.path = path;
                cache.size = size;
                caches.add(cache);

            } else {
                // A URL with no disk cache entry is left out of the result, but it stays in the
                // set and is checked again on the next call.
                ImageLoader.getInstance().getDiskCache().remove(url);
            }
        }

        return caches;
    }

    public void addAdResourceUrl(String url) {
        // Adding a URL already present is ignored and keeps the earlier object with its path and
        // size; a null url throws in hashCode.
        mAdCacheSet.add(new AdCache(url));
    }

    public static class AdCache {

        private final String url;

        private String path;

        private String size;

        AdCache(String url) {
            this.url = url;
        }


        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public String getSize() {
            return size;
        }

        @Override
        public String toString() {
            return "AdCache{" +
                    "url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    ", size='" + size + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof AdCache) {
                return ((AdCache) obj).url.equals(url);
            }

            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }
    }
}
