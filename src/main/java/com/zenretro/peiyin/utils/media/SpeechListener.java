/*
 * Callback that receives one finished SpeechFile result.
 */
package com.zenretro.peiyin.utils.media;

import com.zenretro.peiyin.utils.media.entity.SpeechFile;

/**
 * 声音生成结果监听
 */
public interface SpeechListener {
    void setResult(SpeechFile result);
}
