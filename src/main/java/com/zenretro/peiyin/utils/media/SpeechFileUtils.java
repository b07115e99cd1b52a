/*
 * Static helpers for temp audio files: create one by suffix, open or quietly close a stream on it,
 * or write a byte array into a new one. Each catches IOException, prints it and returns null or an
 * empty string instead of throwing.
 */
package com.zenretro.peiyin.utils.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpeechFileUtils {

    /**
     * 获取一个临时文件的输出流
     *
     * @param file 文件
     * @return 文件流
     */
    public static OutputStream createOutputStream(File file) {
        // Stays null when the file cannot be opened, so callers must handle a null stream.
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file.getAbsolutePath());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return outputStream;
    }

    /**
     * 关闭文件输出流
     */
    public static void closeOutputStream(OutputStream output) {
        // A null stream is ignored, so a stream that never opened can be passed without a check.
        if (output != null) {
            try {
                output.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 按文件后缀创建文件
     */
    public static File createTmpFile(String suffix) {
        File file = null;
        try {
            // suffix comes without the dot: "mp3" yields a name ending in .mp3 in the default temp
            // directory.
            file = File.createTempFile("Tmp", "." + suffix);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * byte数组转文件
     */
    public static String streamToFile(byte[] bytes, String suffix) {
        try {
            File file = File.createTempFile("Tmp", "." + suffix);
            OutputStream output = new FileOutputStream(file.getAbsolutePath());
            // The file is deleted when the VM exits, so the returned path stays usable only for
            // this process.
            file.deleteOnExit();
            output.write(bytes);
            output.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
