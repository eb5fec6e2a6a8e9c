/*
 * Turns one creative of an AdBean's InLine or Wrapper into an Ad. It reads the creative's media
 * URL, size, click-through and click-tracking, tracking events, duration and skip offset.
 * transformAd builds one instance per creative index and is the only caller of the private
 * constructor. The constructor fills the fields in a fixed order: creative data first, then the
 * linear duration, then tracking-event offsets, which may set validAdOffset and move progress
 * events into the third-party lists. The final duration and skip offset come last, because they
 * depend on those earlier results.
 */
package com.welvaria.bas.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.welvaria.bas.api.Ad;
import com.welvaria.bas.api.AdError;
import com.welvaria.bas.bean.AdBean;
import com.welvaria.bas.bean.ClickThrough;
import com.welvaria.bas.bean.ClickTracking;
import com.welvaria.bas.bean.Creative;
import com.welvaria.bas.bean.Impression;
import com.welvaria.bas.bean.InLine;
import com.welvaria.bas.bean.Linear;
import com.welvaria.bas.bean.MediaFile;
import com.welvaria.bas.bean.NonLinear;
import com.welvaria.bas.bean.NonLinearAds;
import com.welvaria.bas.bean.NonLinearClickThrough;
import com.welvaria.bas.bean.NonLinearClickTracking;
import com.welvaria.bas.bean.Tracking;
import com.welvaria.bas.bean.Wrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告配置的实现
 */


public class AdImpl implements Ad {
    private static final String TAG = "AdImpl";
    /**
     * INVALID_OFFSET and OFFSET_FULL_PLAY are both -1. The first marks a missing sequence or skip
     * offset, and the second marks the absence of a usable creativeView time.
     */
    static final int INVALID_OFFSET = -1;
    static final long OFFSET_FULL_PLAY = -1;
    private long duration;
    private boolean isSkippable = false;
    private boolean isSequence;
    /**
     * Stays -1 when the AdBean has no sequence attribute.
     */
    private int sequence = -1;
    private long validAdOffset = OFFSET_FULL_PLAY;
    private String id;
    private boolean isNonLinearAds;
    private boolean isLinear;
    /**
     * Runs parallel to thirdTrackingList: entry i is the resolved offset of event i.
     */
    private final List<Integer> thirdTrackingOffsetList = new ArrayList<>();
    private final List<Tracking> thirdTrackingList = new ArrayList<>();

    private List<Tracking> trackingEvents;
    private final Object inLine;
    /**
     * Only meaningful when isSkippable is true; otherwise it stays at 0.
     */
    private long skipOffset;
    private int width;
    private String contentType;
    private String adType;
    private int height;
    private final List<Impression> impression;
    private final List<String> Errors;
    private final String resourceUrl;
    private final ClickThrough ClicksUrl;
    private final List<ClickTracking> ClickTracking;

    private AdImpl(@NonNull AdBean adBean, int j) throws AdError {
        id = adBean.getId();
        inLine = adBean.getValue();
        // Integer.valueOf throws NumberFormatException for a non-numeric sequence; that exception
        // is unchecked and escapes transformAd.
        if (TextUtils.isEmpty(adBean.getSequence())) {
            isSequence = false;
            sequence = INVALID_OFFSET;
        } else {
            isSequence = true;
            sequence = Integer.valueOf(adBean.getSequence());
        }
        Creative creative;
        // Any value that is not an InLine is cast to Wrapper. transformAd only calls this for
        // those two types, and j is always a valid creative index taken from its loop.
        if (inLine instanceof InLine) {
            impression = ((InLine) inLine).getImpression();
            creative = ((InLine) inLine).getCreatives().get(j);
            Errors = ((InLine) inLine).getError();
        } else {
            impression = ((Wrapper) inLine).getImpression();
            creative = ((Wrapper) inLine).getCreatives().get(j);
            Errors = ((Wrapper) inLine).getError();
        }
        // A creative that is neither Linear nor NonLinearAds sets neither flag. Duration then
        // stays 0, trackingEvents stays null, and width and height end at -1.
        isLinear = creative.getValue() instanceof Linear;
        isNonLinearAds = creative.getValue() instanceof NonLinearAds;
        String width = "";
        String height = "";
        String skipOffset = "";
        String duration = "";
        String url = "";
        List<com.welvaria.bas.bean.ClickTracking> clickTracking = null;
        com.welvaria.bas.bean.ClickThrough clicksUrl = null;
        // The null check comes after the flags, which still works because instanceof on null is
        // false.
        if (creative.getValue() == null) {
            throw new AdError("LOAD", 104, null, "创意为空");
        }
        // Gives e.g. "Linear" or "NonLinearAds", which getAdType reports.
        adType = creative.getValue().getClass().getSimpleName();
        List<NonLinearClickTracking> nonLinearClickTrackings;
        if (isLinear) {
            duration = ((Linear) creative.getValue()).getDuration();
            skipOffset = ((Linear) creative.getValue()).getSkipOffset();
            trackingEvents = ((Linear) creative.getValue()).getTrackingEvents();
            List<MediaFile> mediaFiles = ((Linear) creative.getValue()).getMediaFiles() != null
                    ? ((Linear) creative.getValue()).getMediaFiles().getMediaFiles() : null;
            // Only the first media file supplies size, URL and content type.
            if (mediaFiles != null && mediaFiles.size() > 0) {
                MediaFile mediaFile = mediaFiles.get(0);
                width = mediaFile.getWidth();
                height = mediaFile.getHeight();
                url = mediaFile.getValue();
                contentType = mediaFile.getType();
            }
            if (((Linear) creative.getValue()).getVideoClicks() != null) {
                clicksUrl = ((Linear) creative.getValue()).getVideoClicks().getClickThrough();
                clickTracking = ((Linear) creative.getValue()).getVideoClicks().getClickTrackings();
            }
        } else if (isNonLinearAds) {
            NonLinearAds nonLinearAds = ((NonLinearAds) creative.getValue());
            NonLinear noLinear = nonLinearAds.getNoLinear();
            width = noLinear.getWidth();
            height = noLinear.getHeight();
            if (noLinear.getStaticResource() != null) {
                url = noLinear.getStaticResource().getValue();
                contentType = noLinear.getStaticResource().getCreativeType();
            }
            // Non-linear click-through and click-tracking beans are copied into the ClickThrough
            // and ClickTracking types, so callers handle both kinds alike. Non-linear ads always
            // get a non-null, possibly empty tracking list, while linear ads without VideoClicks
            // get null.
            NonLinearClickThrough nonLinearClickThrough = noLinear.getNonLinearClickThrough();
            if (nonLinearClickThrough != null) {
                clicksUrl = new ClickThrough();
                clicksUrl.setId(nonLinearClickThrough.getId());
                clicksUrl.setValue(nonLinearClickThrough.getValue());
            }
            nonLinearClickTrackings = noLinear.getNonLinearClickTracking();
            clickTracking = new ArrayList<>();
            if (nonLinearClickTrackings != null && nonLinearClickTrackings.size() > 0) {
                for (NonLinearClickTracking nonClickTracking : nonLinearClickTrackings) {
                    com.welvaria.bas.bean.ClickTracking linearClickTracking = new com.welvaria.bas.bean.ClickTracking();
                    linearClickTracking.setId(nonClickTracking.getId());
                    linearClickTracking.setValue(nonClickTracking.getValue());
                    clickTracking.add(linearClickTracking);
                }
            }
            trackingEvents = nonLinearAds.getTrackingEvents();
        }
        try {
            // An empty or non-numeric width, including the default "", falls back to -1; height
            // below follows the same rule.
            this.width = Integer.valueOf(width);
        } catch (NumberFormatException e) {
            Log.d(TAG, "width transform error!");
            this.width = -1;
        }
        try {
            this.height = Integer.valueOf(height);
        } catch (NumberFormatException e) {
            Log.d(TAG, "height transform error!");
            this.height = -1;
        }
        // Must run before parseAdDuration because non-linear duration comes from validAdOffset;
        // linear duration is parsed first so percentage offsets resolve against it.
        if (isLinear) {
            this.duration = parseDuration(duration);
        }
        // For a non-linear creative this.duration is still 0 here, so its creativeView and
        // progress offsets resolve against 0.
        parseTrackingEventOffset();
        parseAdDuration(duration);
        // The skip offset resolves against the final duration. A result of INVALID_OFFSET means
        // the creative cannot be skipped, and skipOffset stays 0.
        long tmpSkipOffset = com.welvaria.bas.util.TextUtils.parseVastTime(this.duration, skipOffset);
        if (tmpSkipOffset != INVALID_OFFSET) {
            isSkippable = true;
            this.skipOffset = tmpSkipOffset;
        }
        // Assigned only now because url and the click values are filled by whichever creative
        // branch ran above.
        resourceUrl = url;
        ClicksUrl = clicksUrl;
        ClickTracking = clickTracking;
    }

    @NonNull
    public static List<Ad> transformAd(AdBean adBean) throws AdError {
        List<Ad> adList = new ArrayList<>();
        Object value = adBean.getValue();
        if (value instanceof InLine) {
            for (int i = 0; i < ((InLine) value).getCreatives().size(); i++) {
                adList.add(new AdImpl(adBean, i));
            }

        } else if (value instanceof Wrapper) {
            for (int i = 0; i < ((Wrapper) value).getCreatives().size(); i++) {
                adList.add(new AdImpl(adBean, i));
            }
        }
        return adList;
    }

    /**
     * Linear duration is parsed again with the same result as before. A non-linear ad's duration
     * is its validAdOffset, or 8000 when that is still OFFSET_FULL_PLAY, e.g. when there is no
     * creativeView time.
     */
    private void parseAdDuration(String duration) {
        if (isLinear) {
            this.duration = parseDuration(duration);
        } else if (isNonLinearAds) {
            this.duration = validAdOffset == OFFSET_FULL_PLAY ? 8000 : validAdOffset;
        }
    }

    /**
     * Walks trackingEvents and removes entries from it through the iterator, so the list left
     * behind holds only the events not consumed here.
     */
    private void parseTrackingEventOffset() {
        if (trackingEvents != null && trackingEvents.size() > 0) {
            Iterator<Tracking> iterator = trackingEvents.iterator();
            while (iterator.hasNext()) {
                Tracking event = iterator.next();
                String eventText = event.getEvent();
                String offsetText = event.getOffset();
                // A creativeView whose offset contains ':' or '%' (e.g. "00:00:05" or "25%", but
                // not "5") sets validAdOffset, which falls back to OFFSET_FULL_PLAY if parsing
                // gives -1. A creativeView with any other non-null offset is dropped, and one
                // without an offset stays.
                if ("creativeView".equals(eventText)) {
                    if (offsetText != null && offsetText.matches(".*:.*|.*%.*")) {
                        long tmpValue = com.welvaria.bas.util.TextUtils.parseVastTime(this.duration, offsetText);
                        if (tmpValue == -1) {
                            tmpValue = OFFSET_FULL_PLAY;
                        }
                        this.validAdOffset = tmpValue;
                    } else if (offsetText != null) {
                        iterator.remove();
                    }
                } else if ("progress".equals(eventText)) {
                    iterator.remove();
                    if (offsetText.matches(".*:.*|.*%.*")) {
                        long tmpValue = com.welvaria.bas.util.TextUtils.parseVastTime(this.duration, offsetText);
                        if (tmpValue == -1) {
                            tmpValue = -1;
                        }
                        event.setOffset(String.valueOf((int) tmpValue));
                        thirdTrackingList.add(event);
                        thirdTrackingOffsetList.add((int) tmpValue);
                    }
                }
            }
        }
    }

    /**
     * Passes -1 as the reference duration, and any result of -1 becomes the 8 * 1000 default.
     */
    private static long parseDuration(String duration) {
        long duration1 = com.welvaria.bas.util.TextUtils.parseVastTime(-1, duration);
        if (duration1 == -1) {
            duration1 = 8 * 1000;
        }
        return duration1;
    }

    @Override
    public List<Impression> getImpression() {
        return impression;
    }

    @Override
    public boolean isLinear() {
        return isLinear;
    }

    @Override
    public boolean isSkippable() {
        return isSkippable;
    }

    @Override
    public String getDescription() {
        // Only an InLine carries a description; Wrapper-based ads return null here, and the same
        // holds for getTitle.
        if (inLine instanceof InLine) {
            return ((InLine) inLine).getDescription();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (inLine instanceof InLine) {
            return ((InLine) inLine).getAdTitle();
        }
        return null;
    }


    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCountDownDuration() {
        // Returns the skip offset for skippable ads and the full duration otherwise, for linear
        // and non-linear ads alike.
        return isSkippable ? skipOffset : isNonLinearAds ? duration : duration;
    }

    @Override
    public String getResourceUrl() {
        return resourceUrl;
    }

    @Override
    public com.welvaria.bas.bean.ClickThrough getClicksUrl() {
        return ClicksUrl;
    }

    @Override
    public List<com.welvaria.bas.bean.ClickTracking> getClickTracking() {
        return ClickTracking;
    }

    @Override
    public List<Integer> getThirdTrackingOffsets() {
        return thirdTrackingOffsetList;
    }

    @Override
    public List<Tracking> getTrackingEvents() {
        return trackingEvents;
    }

    @Override
    public List<Tracking> getThirdTrackingEvents() {
        return thirdTrackingList;
    }

    @Override
    public long getValidAdOffset() {
        return validAdOffset;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public boolean isSequence() {
        return isSequence;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<String> getError() {
        return this.Errors;
    }
}
