/*
 * Wraps the AdBeanVO list derived from a parsed VAST document. transform is the only way to fill
 * it, because the setter is private.
 */
package com.welvaria.bas.data;

import android.support.annotation.NonNull;

import com.welvaria.bas.api.AdError;
import com.welvaria.bas.bean.VAST;

import java.util.List;

/**
 * VAST对应的VO，没有嵌套的文档
 */

public class VASTVO {
    private List<AdBeanVO> adBeanVOList;


    @NonNull
    public List<AdBeanVO> getAdBeanList() {
        return adBeanVOList;
    }

    private void setAdBeanList(@NonNull List<AdBeanVO> adBeanList) {
        this.adBeanVOList = adBeanList;
    }

    @Override
    public String toString() {
        return "VMAPVO{" +
                "adBeanVOList=" + adBeanVOList +
                '}';
    }

    /**
     * 转换为VASTVO
     *
     * @param vast VAST
     * @return VASTVO
     * @throws AdError xml结构错误
     */
    public static VASTVO transform(@NonNull VAST vast) throws AdError {
        VASTVO vASTVO = new VASTVO();
        // Any AdError from AdBeanVO.transform propagates, so a malformed document yields no VASTVO
        // at all.
        vASTVO.setAdBeanList(AdBeanVO.transform(vast.getAdBeans()));
        return vASTVO;
    }
}
