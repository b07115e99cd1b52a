/*
 * Receives SpeechAliyun's results: a file path with code 0, or code 1000.
 */
package com.zenretro.peiyin.utils.media;

import com.zenretro.peiyin.utils.media.entity.TtsResponse;

/**
 * 阿里云配音返回结果监听
 */
public interface SpeechAliyunListener {
    void getResult(TtsResponse ttsResponse);
}
