/*
 * Recognition result: a list of flash_result entries, each exposing its text, and an
 * audio_duration value.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileRecognizer {
    @SerializedName("flash_result")
    private List<FlashResultDTO> flash_result;
    /**
     * An Integer that is null when absent. No unit is defined in this class.
     */
    @SerializedName("audio_duration")
    private Integer audio_duration;

    /**
     * The getters use camelCase names, while the fields keep the snake_case JSON keys they are
     * mapped from.
     */
    public Integer getAudioDuration() {
        return audio_duration;
    }

    public List<FlashResultDTO> getFlashResult() {
        return flash_result;
    }

    public static class FlashResultDTO {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }

        public static class SentenceListDTO {
        }
    }
}
