/*
 * Read-only Gson model of a music track whose boxed id is null when the key is absent.
 */
package com.zenretro.peiyin.adapter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A background music track from /doubbing/music. Its url is handed to ffmpeg as an input.
 */
public class AnchorMusicInfo {
    /**
     * Boxed, because callers compare ids with equals.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("url")
    private String url;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Returned as received, and null if the response had no url key.
     */
    public String getUrl() {
        return url;
    }
}
