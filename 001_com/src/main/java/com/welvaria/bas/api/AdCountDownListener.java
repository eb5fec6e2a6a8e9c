package com.welvaria.bas.api;

/**
 * 广告倒计时时间变化回调接口
 */

interface AdCountDownListener {

    /**
     * 广告倒计时时间变化
     *
     * @param millisUntilFinished 剩余的倒计时时长
     */
    void onAdCountDownTick(long millisUntilFinished);
}
