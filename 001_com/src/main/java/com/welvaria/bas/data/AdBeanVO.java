/*
 * Groups the Ads built from a list of AdBeans into AdBeanVOs, each carrying its Ads, their summed
 * duration and a countdown length. transform is the only way to build one, because the constructor
 * and setters are private. Each AdBean without a sequence number becomes its own AdBeanVO, in
 * input order. All sequenced AdBeans are merged into a single AdBeanVO whose Ads are sorted by
 * sequence, placed where the first sequenced AdBean stood.
 */
package com.welvaria.bas.data;

import android.support.annotation.NonNull;

import com.welvaria.bas.api.Ad;
import com.welvaria.bas.api.AdError;
import com.welvaria.bas.bean.AdBean;
import com.welvaria.bas.impl.AdImpl;

import java.util.ArrayList;
import java.util.List;

public class AdBeanVO {
    private long CountDownDuration;
    private long totalDuration;
    private List<Ad> adDataList;

    private AdBeanVO() {
    }

    @Override
    public String toString() {
        return "AdBreakVO{" +
                ", adDataList=" + adDataList +
                ", totalDuration=" + totalDuration +
                '}';
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCountDownDuration() {
        return CountDownDuration;
    }

    private void setCountDownDuration(long countDownDuration) {
        CountDownDuration = countDownDuration;
    }

    private void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    @NonNull
    public List<Ad> getAdDataList() {
        return adDataList;
    }

    private void setAdDataList(@NonNull List<Ad> adDataList) {
        this.adDataList = adDataList;
    }

    /**
     * 转换为AdBeanVO列表
     *
     * @param adBeanList AdBean列表
     * @return AdBeanVO列表
     * @throws AdError xml结构错误
     */
    static List<AdBeanVO> transform(List<AdBean> adBeanList) throws AdError {
        List<AdBeanVO> adBeanVOList = new ArrayList<>();
        ArrayList<Ad> ads = new ArrayList<>();
        AdBeanVO zgAd = null;
        long seqTotalDuration = 0;
        // 跨广告保留最后一个可跳过广告的倒计时
        long countDownDuration = 0;
        // Index in adBeanList of the first sequenced AdBean, or -1 while none has been seen.
        int loc = -1;
        for (int i = 0; i < adBeanList.size(); i++) {
            AdBean adBean = adBeanList.get(i);
            if (adBean == null) {
                throw new AdError("LOAD", 104, null, "缺少 <Ad> 元素。");
            }
            long totalDuration = 0;
            AdBeanVO adBeanVO = new AdBeanVO();
            // An AdBean whose value is neither InLine nor Wrapper, or has no creatives, gives an
            // empty list and is reported as an AdError.
            List<Ad> adList = AdImpl.transformAd(adBean);
            if (adList.isEmpty()) {
                throw new AdError("LOAD", 104, null, "<Ad> 元素缺少广告内容。");
            }
            for (Ad ad : adList) {
                // Sums the durations of every creative of this AdBean.
                totalDuration += ad.getDuration();
                if (ad.isSkippable()) {
                    countDownDuration = ad.getCountDownDuration();
                }
            }
            // All Ads from one AdBean read their sequence attribute from that bean, so the first
            // Ad decides for the whole bean.
            if (adList.get(0).isSequence()) {
                if (loc == -1) {
                    loc = i;
                }
                if (zgAd == null) {
                    zgAd = new AdBeanVO();
                }
                ads.addAll(adList);
                seqTotalDuration += totalDuration;
            } else {
                adBeanVO.setTotalDuration(totalDuration);
                // The countdown is not reset per AdBean, so a bean with no skippable Ad inherits
                // the value from the latest earlier skippable Ad, or 0 if there was none.
                adBeanVO.setCountDownDuration(countDownDuration);
                adBeanVO.setAdDataList(adList);
                adBeanVOList.add(adBeanVO);
            }
        }
        if (zgAd != null) {
            zgAd.setTotalDuration(seqTotalDuration);
            zgAd.setCountDownDuration(countDownDuration);
            zgAd.setAdDataList(sort(ads));
            // Every bean before loc is unsequenced and already in adBeanVOList, so index loc lands
            // right after them; e.g. beans [A, B(seq 2), C, D(seq 1)] give loc 1 and list [A, C],
            // and the result is [A, {D, B}, C].
            adBeanVOList.add(loc, zgAd);
        }
        return adBeanVOList;
    }

    /**
     * Sorts in place by ascending getSequence with a pairwise exchange sort of O(n²) comparisons,
     * and returns the same list; empty and single-element lists come back unchanged.
     */
    private static ArrayList<Ad> sort(ArrayList<Ad> ads) {
        if (ads.size() == 1) {
            return ads;
        }
        for (int i = 0; i < ads.size() - 1; i++) {
            for (int j = i + 1; j < ads.size(); j++) {
                if (ads.get(i).getSequence() > ads.get(j).getSequence()) {
                    Ad tmp = ads.get(i);
                    ads.set(i, ads.get(j));
                    ads.set(j, tmp);
                }
            }
        }
        return ads;
    }
}
