/*
 * Response carrying one audio string, read from the JSON key Audio with an uppercase A.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class DubbingProduce {
    @SerializedName("Audio")
    private String audio;

    public String getAudio() {
        return audio;
    }
}
