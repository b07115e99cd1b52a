/*
 * Holds the settings for one speech request: voice strings, integer speed, volume, pitch and music
 * values, and separate float speed and volume fields. Every field is public, so callers may read
 * or write it directly as well as through the accessors. No accessor checks or converts a value.
 * No method links the int and float copies of speed and volume, so each must be set on its own.
 */
package com.zenretro.peiyin.utils.media.entity;

public class SpeechConfig {
    /**
     * VoiceType, VoiceModel and VoiceEmo stay null until set, because MusicUrl is the only field
     * given a non-null default.
     */
    public String VoiceType;
    public String VoiceModel;
    public String VoiceEmo;
    /**
     * Speed and Volume are independent of SpeedAliyun, volumeAliyun, SpeedFloat and VolumeFloat,
     * so setting one leaves the others unchanged.
     */
    public int Speed;
    public int Volume;
    public float SpeedAliyun;
    /**
     * Lowercase, unlike its neighbours; getVolumeAliyun and setVolumeAliyun read and write this
     * field.
     */
    public float volumeAliyun;

    public int getMusic() {
        return Music;
    }

    public float getSpeedAliyun() {
        return SpeedAliyun;
    }

    public float getVolumeAliyun() {
        return volumeAliyun;
    }

    public void setSpeedAliyun(float speedAliyun) {
        SpeedAliyun = speedAliyun;
    }

    public void setVolumeAliyun(float volumeAliyun) {
        this.volumeAliyun = volumeAliyun;
    }

    /**
     * Pitch and Music start at 0 until a setter or direct assignment changes them.
     */
    public int Pitch;
    public int Music;

    public float SpeedFloat;
    public float VolumeFloat;

    public String getMusicUrl() {
        return MusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        MusicUrl = musicUrl;
    }

    /**
     * Starts as an empty string rather than null, so getMusicUrl on a fresh instance returns a
     * non-null value until a setter stores null.
     */
    public String MusicUrl="";

    public float getVolumeFloat() {
        return VolumeFloat;
    }

    public void setVolumeFloat(float volumeFloat) {
        VolumeFloat = volumeFloat;
    }

    public float getSpeedFloat() {
        return SpeedFloat;
    }

    public void setSpeedFloat(float speedFloat) {
        SpeedFloat = speedFloat;
    }

    public String getVoiceType() {
        return VoiceType;
    }

    public void setVoiceType(String voiceType) {
        VoiceType = voiceType;
    }

    public String getVoiceModel() {
        return VoiceModel;
    }

    public void setVoiceModel(String voiceModel) {
        VoiceModel = voiceModel;
    }

    public String getVoiceEmo() {
        return VoiceEmo;
    }

    public void setVoiceEmo(String voiceEmo) {
        VoiceEmo = voiceEmo;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public int getPitch() {
        return Pitch;
    }

    public void setPitch(int pitch) {
        Pitch = pitch;
    }

    public void setMusic(int music) {
        Music = music;
    }
}
