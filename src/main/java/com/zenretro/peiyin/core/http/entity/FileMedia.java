/*
 * Mutable pair of a raw byte array and an overrun string.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class FileMedia {
    /**
     * Gson writes a byte[] as a JSON array of numbers, not as base64 text. The getter and setter
     * pass the array itself, so a caller's changes to it show through here.
     */
    @SerializedName("byteArray")
    private byte[] byteArray;
    @SerializedName("overrun")
    private String overrun;

    public byte[] getByteArray() {
        return byteArray;
    }

    public String getOverrun() {
        return overrun;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public void setOverrun(String overrun) {
        this.overrun = overrun;
    }
}
