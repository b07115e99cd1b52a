/*
 * Holds a single Integer code read from the key code, null when that key is absent.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class FileRecognizerState {
    @SerializedName("code")
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
