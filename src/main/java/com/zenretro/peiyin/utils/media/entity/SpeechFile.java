/*
 * Holds three string slots, one each for a wav, an mp3 and an mp4 result of one speech; each stays
 * null until its setter or public field is assigned.
 */
package com.zenretro.peiyin.utils.media.entity;

public class SpeechFile {

    public String getWav() {
        return wav;
    }

    public void setWav(String wav) {
        this.wav = wav;
    }

    public String wav;

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String mp4;
    public String mp3;

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

}
