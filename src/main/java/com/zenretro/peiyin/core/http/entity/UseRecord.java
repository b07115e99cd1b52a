/*
 * Gson model of quota counters. Every int defaults to 0 when its key is absent, and only useCount
 * can be changed after parsing.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Quotas and usage from GET /event/useRecord. It is also handed to the tool pages as JSON under
 * the "useRecord" argument.
 */
public class UseRecord {
    /**
     * Dubbing characters used, the free quota, and the characters beyond the absolute maximum.
     */
    @SerializedName("used")
    private int used;
    @SerializedName("limit")
    private int limit;
    @SerializedName("exceed")
    private int exceed;
    /**
     * Tool uses so far, the free tool uses, and the tool hours beyond the cap.
     */
    @SerializedName("useCount")
    private int useCount;
    @SerializedName("trialCount")
    private int trialCount;
    @SerializedName("usedHours")
    private int usedHours;

    public int getUsed() {
        return used;
    }

    public int getLimit() {
        return limit;
    }

    public int getExceed() {
        return exceed;
    }

    public int getUseCount() {
        return useCount;
    }

    /**
     * Changes only this object; the new value travels onward only when the object is serialized
     * again.
     */
    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getTrialCount() {
        return trialCount;
    }

    public int getUsedHours() {
        return usedHours;
    }
}
