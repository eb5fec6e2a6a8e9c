package com.quamevan.player.common.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * The settings of one ad type, as the ad settings server sends them.
 */
public class AdInfo implements Parcelable {
    private String type;
    private boolean enable;
    private int app_minver;
    private int app_maxver;
    private int percent;
    private long interval;
    private Map<String, String> extra;

    public AdInfo() {
    }

    @SuppressWarnings("unchecked")
    protected AdInfo(Parcel in) {
        type = in.readString();
        enable = in.readByte() != 0;
        app_minver = in.readInt();
        app_maxver = in.readInt();
        percent = in.readInt();
        interval = in.readLong();
        extra = in.readHashMap(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(app_minver);
        dest.writeInt(app_maxver);
        dest.writeInt(percent);
        dest.writeLong(interval);
        dest.writeMap(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getApp_minver() {
        return app_minver;
    }

    public int getApp_maxver() {
        return app_maxver;
    }

    public int getPercent() {
        return percent;
    }

    public long getInterval() {
        return interval;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
