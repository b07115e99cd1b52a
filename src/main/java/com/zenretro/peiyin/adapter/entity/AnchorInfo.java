/*
 * Read-only Gson model of an anchor, plus a nested list of per-emotion entries. Nothing here
 * checks values: missing keys leave the ints at 0 and the boxed id, the strings and emoList null.
 * Callers comparing ids or iterating emotions must allow for null.
 */
package com.zenretro.peiyin.adapter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A voice anchor from /doubbing/anchor and /doubbing/star. It travels between pages as Gson JSON
 * under the "anchorInfo" argument.
 */
public class AnchorInfo {
    /**
     * Boxed, because callers compare ids with equals.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("resume")
    private String resume;
    @SerializedName("description")
    private String description;
    @SerializedName("label")
    private String label;
    /**
     * 0 no label, 1 yellow label, 2 the other label.
     */
    @SerializedName("labelType")
    private int labelType;
    @SerializedName("maxLength")
    private int maxLength;
    /**
     * 1 Tencent, 2 Volcengine, 3 Aliyun.
     */
    @SerializedName("platformType")
    private int platformType;
    /**
     * A string for every platform; Tencent's is numeric.
     */
    @SerializedName("voiceType")
    private String voiceType;
    /**
     * Gson builds the elements as AnchorEmoDTO from the declared element type. The list is null
     * when the key is absent.
     */
    @SerializedName("emoList")
    private List<AnchorEmoDTO> emoList;

    /**
     * Null when the key was absent, and unboxing it to int then throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getResume() {
        return resume;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * A plain int kept as received; values outside the documented ones pass through unchanged.
     */
    public int getPlatformType() {
        return platformType;
    }

    /**
     * Kept as a string even where it is numeric, so a caller that needs a number must parse it.
     */
    public String getVoiceType() {
        return voiceType;
    }

    /**
     * Returns the deserialized list itself, not a copy, so a caller's changes are seen by every
     * holder of this object.
     */
    public List<AnchorEmoDTO> getEmoList() {
        return emoList;
    }

    /**
     * One emotion of the anchor: its label, code, icon and sample audio.
     */
    public static class AnchorEmoDTO {
        /**
         * Like the other emotion fields, an opaque string stored as received; null if the key is
         * missing.
         */
        @SerializedName("voiceModel")
        private String voiceModel;
        /**
         * "neutral" gets the bundled play icon.
         */
        @SerializedName("emoType")
        private String emoType;
        @SerializedName("text")
        private String text;
        @SerializedName("icon")
        private String icon;
        @SerializedName("audioUrl")
        private String audioUrl;
        @SerializedName("resume")
        private String resume;

        public String getVoiceModel() {
            return voiceModel;
        }

        public String getEmoType() {
            return emoType;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getResume() {
            return resume;
        }
    }
}
