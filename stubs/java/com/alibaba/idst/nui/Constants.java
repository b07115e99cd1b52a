package com.alibaba.idst.nui;

/**
 * Stand-in for the Alibaba NUI SDK's Constants, written for this app: the engine mode and log level SpeechAliyun
 * names.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Only MODE_TTS is defined; the SDK's ModeType has other modes.
     */
    public enum ModeType {
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }
}
