/*
 * Receives the TtsResponse SpeechVolcengine reports when a request finishes or fails.
 */
package com.zenretro.peiyin.utils.media;

import com.zenretro.peiyin.utils.media.entity.TtsResponse;

public interface SpeechVolcengineListener {

    /**
     * 返回结果，如果过程有错误返回的code不等于0
     */
    void getBytes(TtsResponse response);
}
