package com.tencent.cloud.qcloudasrsdk.models;

/**
 * Stand-in for the Tencent Cloud ASR SDK's QCloudFlashRecognitionParams, written for this app: the audio (bytes or a
 * path or URL to read them from) and the options of one flash recognition request.
 */
public class QCloudFlashRecognitionParams {

    private byte[] data;
    private String path;
    private String voiceFormat = "wav";
    private int speakerDiarization;

    public static QCloudFlashRecognitionParams defaultRequestParams() {
        return new QCloudFlashRecognitionParams();
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVoiceFormat(String voiceFormat) {
        this.voiceFormat = voiceFormat;
    }

    public void setSpeakerDiarization(int speakerDiarization) {
        this.speakerDiarization = speakerDiarization;
    }

    public byte[] getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    public String getVoiceFormat() {
        return voiceFormat;
    }

    public int getSpeakerDiarization() {
        return speakerDiarization;
    }
}
