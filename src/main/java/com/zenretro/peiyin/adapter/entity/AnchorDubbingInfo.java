/*
 * Read-only Gson model: a script's title and text, an audio URL, and the anchor who voiced it.
 * Keys absent from a given response leave the strings null and anchorId 0.
 */
package com.zenretro.peiyin.adapter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A script material from /doubbing/material, or an anchor's sample dubbing from
 * /doubbing/anchorDetail.
 */
public class AnchorDubbingInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("audioUrl")
    private String audioUrl;
    @SerializedName("anchorId")
    private int anchorId;
    @SerializedName("anchorName")
    private String anchorName;
    @SerializedName("anchorAvatar")
    private String anchorAvatar;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }
}
