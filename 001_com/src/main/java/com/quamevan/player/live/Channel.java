package com.quamevan.player.live;

/**
 * A live channel as the live channel service sends it (Gson).
 */
public class Channel {
    public String channelId;
    public String name;
    public Integer channelNum;
    public String icon;
    public String adImg;
    public Integer adImgWidth;
    public Integer adImgHeight;
    public String channelArea;
    public Integer deviceMask;
    public String cornerImg;
    public Integer delayDay;
    public Boolean isTimeShift;
    public Boolean isVip;
    /** Non-zero: always shown, not managed by the user. */
    public int fixed;

    public String getName() {
        return name;
    }
}
