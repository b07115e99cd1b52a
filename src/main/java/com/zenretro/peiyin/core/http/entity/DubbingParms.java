/*
 * Mutable holder for four dubbing settings: speed, volume, music and intonation. Each is a
 * nullable Integer serialized under its own name.
 */
package com.zenretro.peiyin.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class DubbingParms{
    @SerializedName("speed")
    private Integer speed;
    @SerializedName("volume")
    private Integer volume;
    @SerializedName("music")
    private Integer music;
    @SerializedName("intonation")
    private Integer intonation;

    public Integer getIntonation() {
        return intonation;
    }

    public Integer getMusic() {
        return music;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setIntonation(Integer intonation) {
        this.intonation = intonation;
    }

    public void setMusic(Integer music) {
        this.music = music;
    }

    /**
     * Takes a primitive int, unlike the other setters, so speed can never be set back to null
     * through it. The value is autoboxed into the Integer field.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}
