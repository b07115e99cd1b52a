/*
 * Maps UI dubbing values onto the ranges each speech engine expects and stores them on a
 * SpeechConfig; composeConfig applies every mapping at once, and each mapper is a pure function of
 * one int.
 */
package com.zenretro.peiyin.utils.media;

import com.zenretro.peiyin.core.http.entity.DubbingParms;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;

public class SpeechUtils {
    private static String TAG = "SpeechUtils";

    public static void composeConfig(SpeechConfig config, DubbingParms parms) {
        //将UI参数映射为各平台的参数
        config.setSpeed(speedMappingVolcengine(parms.getSpeed()));
        config.setSpeedFloat(speedMappingTencent(parms.getSpeed()));
        config.setSpeedAliyun(speedMappingAliyun(parms.getSpeed()));
        config.setVolumeFloat(volumeMappingTencent(parms.getVolume()));
        config.setVolume(volumeMappingVolcengine(parms.getVolume()));
        config.setVolumeAliyun(volumeMappingAliyun(parms.getVolume()));
        // Pitch is stored unmapped; SpeechAliyun rescales it when sending.
        config.setPitch(parms.getIntonation());
        config.setMusic(parms.getMusic());
    }

    /**
     * UI语速映射为腾讯云语速
     */
    public static float speedMappingTencent(int speed) {
        // Linear, 25 UI steps per unit: 25 gives 1.0, 50 gives 2.0, -25 gives -1.0.
        return speed / 25f;
    }

    /**
     * UI语速映射为阿里云语速，0映射为1
     */
    public static float speedMappingAliyun(int speed) {
        // 50 gives 2.0, -25 gives 0.5.
        return 1 + speed / 50f;
    }

    /**
     * UI音量映射为腾讯云音量
     */
    public static float volumeMappingTencent(int volume) {
        // Two linear pieces: below 10 it divides by 10 (9 gives 0.9), from 10 up it subtracts 10
        // and halves (10 gives 0.0, 20 gives 5.0).
        return volume >= 10 ? (volume - 10) / 2f : (volume / 10f);
    }

    /**
     * UI音量映射为阿里云音量
     */
    public static float volumeMappingAliyun(int volume) {
        // 15 gives 1.0, 30 gives 2.0.
        return volume / 15f;
    }

    /**
     * UI音量映射为火山引擎音量，原值不变
     */
    public static int volumeMappingVolcengine(int volume) {
        return volume;
    }

    /**
     * UI语速映射为火山引擎语速：0 - 10 统一取10，负值缩小为五分之一，大于10保持原值
     */
    public static int speedMappingVolcengine(int speed) {
        int volcengineSpeed = speed;

        if (speed <= 10 && speed >= 0) {
            volcengineSpeed = 10;
        } else if (speed < 0) {
            // Integer division truncates toward zero: -12 gives -2, -3 gives 0.
            volcengineSpeed = speed / 5;
        }

        return volcengineSpeed;
    }


}
