package com.alibaba.idst.nui;

/**
 * Stand-in for the Alibaba NUI SDK's INativeTtsCallback, written for this app: per text, the audio arrives in
 * onTtsDataCallback calls, then TTS_EVENT_END (or TTS_EVENT_ERROR).
 */
public interface INativeTtsCallback {

    /**
     * Only END and ERROR exist; the SDK also reports start, pause, resume and cancel.
     */
    enum TtsEvent {
        TTS_EVENT_END,
        TTS_EVENT_ERROR
    }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int vol);
}
