/*
 * Collects the MediaFile entries of a MediaFiles element, plus an optional Mezzanine text and any
 * InteractiveCreativeFile entries. Each call to getMediaFiles reorders the stored list in place by
 * descending width before returning it, so the list a caller gets is the bean's own list, already
 * sorted.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Description :多媒体文件标签，
 */
@Root(strict = false)
public class MediaFiles {
    /**
     * Required by default, unlike the other two fields.
     */
    @ElementList(entry = "MediaFile", inline = true)
    private List<MediaFile> mediaFiles;
    @Element(name = "Mezzanine", required = false)
    private String Mezzanine;
    @ElementList(entry = "InteractiveCreativeFile", inline = true,required = false)
    private List<InteractiveCreativeFile> InteractiveCreativeFiles;

    public List<InteractiveCreativeFile> getInteractiveCreativeFiles() {
        return InteractiveCreativeFiles;
    }

    public List<MediaFile> getMediaFiles() {
        return sort(mediaFiles);
    }

    public String getMezzanine() {
        return Mezzanine;
    }

    public void setInteractiveCreativeFiles(List<InteractiveCreativeFile> interactiveCreativeFiles) {
        InteractiveCreativeFiles = interactiveCreativeFiles;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public void setMezzanine(String mezzanine) {
        Mezzanine = mezzanine;
    }

    // 按宽度从大到小排序
    private static List<MediaFile> sort(List<MediaFile> list) {
        // Null, empty and single-entry lists come back unchanged.
        if (list == null || list.size() == 0) return list;
        if (list.size() == 1)
            return list;

        // Pairwise exchange sort: each later entry wider than position i is swapped into i, so
        // after pass i that slot holds the widest remaining file. Widths 640, 1280, 320 become
        // 1280, 640, 320 in the first pass, and the second pass swaps nothing. Equal widths are
        // never swapped.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                int firstWidth = Integer.valueOf(list.get(i).getWidth());
                int secondWidth = Integer.valueOf(list.get(j).getWidth());
                if (firstWidth < secondWidth) {
                    MediaFile temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list;
    }
}
