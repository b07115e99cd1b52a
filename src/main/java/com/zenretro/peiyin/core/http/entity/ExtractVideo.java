/*
 * Holds a single tid as a primitive long, which stays 0 when the JSON lacks the key.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class ExtractVideo {
    @SerializedName("tid")
    private long tid;

    public long getTid() {
        return tid;
    }
}
