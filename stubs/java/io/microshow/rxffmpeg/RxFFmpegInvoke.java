/*
 * Runs the command as an outside process, so onProgress and onCancel never fire; the library's
 * native run reports progress through onProgress.
 */
package io.microshow.rxffmpeg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for RxFFmpeg's RxFFmpegInvoke, written for this app: runs the command the app builds
 * (its first element "ffmpeg") with the system's ffmpeg, synchronously, and reports onFinish or
 * onError(ffmpeg's output) to the listener before returning.
 */
public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke sInstance = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return sInstance;
    }

    /**
     * 执行ffmpeg命令（同步）
     *
     * @return ffmpeg的退出码，0为成功
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        int code;
        String output;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            code = process.waitFor();
        } catch (IOException | InterruptedException e) {
            output = e.toString();
            code = -1;
        }
        if (code == 0) {
            listener.onFinish();
        } else {
            listener.onError(output);
        }
        return code;
    }

    public interface IFFmpegListener {

        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
