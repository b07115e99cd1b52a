/*
 * Holds one input path and runs ffmpeg on it on each execExtractAudio call. Each run writes to a
 * fresh temporary AAC file from SpeechFileUtils, reads the file back only when the exit code is 0,
 * and deletes it whether or not the read succeeds.
 */
package com.zenretro.peiyin.utils.media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Takes the audio track out of a video (a local path or a URL) as AAC, through the app's ffmpeg.
 */
public class MyExtractor {

    private final String path;

    public MyExtractor(String path) {
        this.path = path;
    }

    /**
     * 提取音轨，返回AAC数据，失败时返回null
     */
    public byte[] execExtractAudio() {
        File aacFile = SpeechFileUtils.createTmpFile("aac");
        if (aacFile == null) return null;
        // -y lets ffmpeg overwrite the existing output file and -vn drops the video stream. path
        // is passed as a single argument, so spaces in it need no quoting.
        String[] command = {"ffmpeg", "-y", "-i", path, "-vn", "-acodec", "aac", aacFile.getAbsolutePath()};
        int code = FFmpegCmd.run(command);
        try {
            return code == 0 ? Files.readAllBytes(aacFile.toPath()) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            aacFile.delete();
        }
    }
}
