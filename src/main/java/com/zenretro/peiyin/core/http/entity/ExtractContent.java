/*
 * Extraction result holding a content string, a replace string and a keywords list. All three are
 * read-only and set only by Gson.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtractContent {
    @SerializedName("replace")
    private String replace;
    @SerializedName("content")
    private String content;
    /**
     * Keeps the JSON array order. It is null, not empty, when the key is missing.
     */
    @SerializedName("keywords")
    private List<String> keywords;

    public String getContent() {
        return content;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getReplace() {
        return replace;
    }
}
