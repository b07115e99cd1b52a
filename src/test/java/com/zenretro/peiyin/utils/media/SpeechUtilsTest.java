/*
 * Checks, with fixed inputs and expected outputs, how SpeechUtils maps a dubbing parameter sheet
 * onto SpeechConfig and converts speed and volume for individual speech platforms.
 */
package com.zenretro.peiyin.utils.media;

import static org.junit.Assert.assertEquals;

import com.zenretro.peiyin.core.http.entity.DubbingParms;
import com.zenretro.peiyin.utils.media.entity.SpeechConfig;

import org.junit.Test;

public class SpeechUtilsTest {

    @Test
    public void composeConfigMapsTheSheetToEachPlatform() {
        DubbingParms parms = new DubbingParms();
        parms.setSpeed(25);
        parms.setVolume(14);
        parms.setIntonation(-20);
        parms.setMusic(3);
        SpeechConfig config = new SpeechConfig();

        // composeConfig fills the given config in place, and each getter after it reads one
        // platform's form of the same sheet value.
        SpeechUtils.composeConfig(config, parms);

        assertEquals(25, config.getSpeed());
        assertEquals(1.0f, config.getSpeedFloat(), 0f);
        assertEquals(1.5f, config.getSpeedAliyun(), 0f);
        assertEquals(2.0f, config.getVolumeFloat(), 0f);
        assertEquals(14, config.getVolume());
        // 14/15 has no exact float value, so a small tolerance is allowed here, while the other
        // float results are compared exactly.
        assertEquals(14 / 15f, config.getVolumeAliyun(), 1e-6f);
        assertEquals(-20, config.getPitch());
        assertEquals(3, config.getMusic());
    }

    @Test
    public void volcengineSpeedKeepsTenForLowValuesAndShrinksNegatives() {
        // These cases pin the edges: values from 0 to 10 all give 10, 11 passes through, and
        // negatives are pulled toward zero.
        assertEquals(10, SpeechUtils.speedMappingVolcengine(0));
        assertEquals(10, SpeechUtils.speedMappingVolcengine(10));
        assertEquals(11, SpeechUtils.speedMappingVolcengine(11));
        assertEquals(-2, SpeechUtils.speedMappingVolcengine(-12));
        assertEquals(0, SpeechUtils.speedMappingVolcengine(-3));
    }

    @Test
    public void tencentVolumeSwitchesScaleAtTen() {
        // 10 and 5 fall on different sides of the switch at ten, so the two results show both
        // scales.
        assertEquals(0f, SpeechUtils.volumeMappingTencent(10), 0f);
        assertEquals(0.5f, SpeechUtils.volumeMappingTencent(5), 0f);
    }
}
