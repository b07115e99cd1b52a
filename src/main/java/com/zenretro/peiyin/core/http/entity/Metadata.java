/*
 * Mutable bitrate, duration and length values, each a primitive long that defaults to 0.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class Metadata {
    /**
     * Primitive longs cannot be null, so after parsing a missing key and an explicit 0 look the
     * same.
     */
    @SerializedName("bitrate")
    private long bitrate;
    @SerializedName("duration")
    private long duration;
    @SerializedName("length")
    private long length;

    public long getDuration() {
        return duration;
    }

    public long getLength() {
        return length;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
