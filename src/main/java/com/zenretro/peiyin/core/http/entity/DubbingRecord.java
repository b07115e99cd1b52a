/*
 * Read-only record of one published dubbing, filled from JSON. It holds wav, mp4 and mp3 URLs, the
 * audio text, the publisher's avatar and nickname, a publish time and two Integer ids. Every field
 * stays null when its key is missing.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class DubbingRecord{
    @SerializedName("wavUrl")
    private String wavUrl;
    @SerializedName("mp4Url")
    private String mp4Url;
    @SerializedName("mp3Url")
    private String mp3Url;
    @SerializedName("audioText")
    private String audioText;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Kept as the raw string the server sent. Nothing here parses it into a date or time value.
     */
    @SerializedName("publishTime")
    private String publishTime;
    /**
     * Both ids are Integer, so they can be null. Compare them with equals rather than ==, because
     * boxed values outside the small cached range are distinct objects.
     */
    @SerializedName("anchorId")
    private Integer anchorId;
    @SerializedName("rid")
    private Integer rid;

    public Integer getRid() {
        return rid;
    }

    public String getAudioText() {
        return audioText;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public Integer getAnchorId() {
        return anchorId;
    }

    public String getWavUrl() {
        return wavUrl;
    }
}
