/*
 * Read-only response with three strings, audio, audioType and video, mapped from keys of the same
 * names. A key that is absent gives null.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class ExtractVideoInfo {
    @SerializedName("audioType")
    private String audioType;
    @SerializedName("audio")
    private String audio;
    @SerializedName("video")
    private String video;

    public String getAudio() {
        return audio;
    }

    public String getAudioType() {
        return audioType;
    }

    public String getVideo() {
        return video;
    }
}
