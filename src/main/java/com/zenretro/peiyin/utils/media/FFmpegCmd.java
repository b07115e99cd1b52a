/*
 * Builds ffmpeg argument arrays for format conversion, muxing, mixing and concatenation by
 * splitting a command string on single spaces, and runs such an array synchronously. Every builder
 * passes -y, so an existing output file is overwritten.
 */
package com.zenretro.peiyin.utils.media;

import com.xuexiang.xaop.logger.XLogger;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

/**
 * FFMPEG cmd.
 */

public class FFmpegCmd {

    public static String[] mp3ToWav(String source, String output) {
        String cmd = "ffmpeg -y -i " + source + " -f wav " + output;
        return cmd.split(" ");
    }

    public static String[] mp4Compose(String video, String audio, String output) {
        // Re-encodes the video to H.264 and the audio to AAC at 22050 Hz, 128 kbps and two
        // channels; -strict -2 allows ffmpeg's experimental AAC encoder.
        String cmd = "ffmpeg -y -i " + video + " -i " + audio + " -acodec aac -strict -2 -vcodec libx264 -ar 22050 -ab 128k -ac 2 -pix_fmt yuvj420p " + output;
        String[] command = cmd.split(" ");
        XLogger.d(" cmd " + cmd);
        return command;
    }


    //-i audio 临时音频
    //-i music 背景音乐
    //aloop=loop=-1:size=2e+09 无限循环
    //amix线性合并声音
    public static String[] mp3Compose(String audio, String music, String audioVolume, String output) {
        // The voice track is doubled in volume and the looped music is scaled by audioVolume;
        // duration=first makes the mix end when the voice ends.
        String cmd = "ffmpeg -y -i " + audio + " -i " + music + " -filter_complex [0:a]volume=2[a0];[1:a]aloop=loop=-1:size=2e+09[a1];[a1]volume=" + audioVolume + "[a12];[a0][a12]amix=inputs=2:duration=first:dropout_transition=2 -f mp3 " + output;
        return cmd.split(" ");
    }

    public static String[] mp3Concat(String source, String output) {
        // Streams are copied without re-encoding, so the joined inputs must share a codec.
        String cmd = "ffmpeg -y -i concat:" + source + " -acodec copy " + output;
        String[] command = cmd.split(" ");
        XLogger.d( " cmd " + cmd);
        return command;
    }

    /**
     * 同步执行命令，返回ffmpeg的退出码（0为成功）
     */
    public static int run(String[] command) {
        // The listener callbacks are empty, so only the returned code reports the outcome.
        return RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {}
            @Override
            public void onProgress(int progress, long progressTime) {}
            @Override
            public void onCancel() {}
            @Override
            public void onError(String message) {}
        });
    }

}
