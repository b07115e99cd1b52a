package com.tencent.cloud.qcloudasrsdk.recognizer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.qcloudasrsdk.models.QCloudFlashRecognitionParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Tencent Cloud ASR SDK's QCloudFlashRecognizer (flash recognition of a recorded file), written for
 * this app: recognize posts the audio to /asr/flash/v1/&lt;appId&gt; on the host of the setting "peiyin.server" (the
 * backend stand-in, which recognizes English speech only), else on Tencent's, with the temporary credentials in the
 * query, and hands the JSON answer to the callback on the main thread.
 */
public class QCloudFlashRecognizer {

    private final String appId;
    private final String secretId;
    private final String token;
    private QCloudFlashRecognizerListener callback;
    private volatile boolean cancelled;

    /**
     * secretKey is dropped and requests go unsigned, unlike Tencent's recognizer, which signs each
     * request with it in an Authorization header.
     */
    public QCloudFlashRecognizer(String appId, String secretId, String secretKey, String token) {
        this.appId = appId;
        this.secretId = secretId;
        this.token = token;
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    /** Drops the answers of the requests under way. */
    public void cancel() {
        cancelled = true;
    }

    public long recognize(QCloudFlashRecognitionParams params) throws Exception {
        cancelled = false;
        long timestamp = System.currentTimeMillis() / 1000;
        // engine_type is fixed at 16k_zh here, where the SDK takes the engine model from the
        // params.
        String url = System.getProperty("peiyin.server", "https://asr.cloud.tencent.com") + "/asr/flash/v1/" + appId
                + "?engine_type=16k_zh&first_channel_only=1&secretid=" + URLEncoder.encode(secretId, "UTF-8")
                + "&speaker_diarization=" + params.getSpeakerDiarization() + "&timestamp=" + timestamp
                + "&token=" + URLEncoder.encode(token, "UTF-8") + "&voice_format=" + params.getVoiceFormat();
        new Thread(() -> {
            String result = null;
            Exception error = null;
            try {
                byte[] audio = params.getData();
                if (audio == null) {
                    try (InputStream in = params.getPath().contains("://") ? new URL(params.getPath()).openStream()
                            : Files.newInputStream(Paths.get(params.getPath()))) {
                        audio = in.readAllBytes();
                    }
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(audio);
                }
                try (InputStream in = c.getInputStream()) {
                    result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                error = e;
            }
            String answer = result;
            Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!cancelled && callback != null) {
                    callback.recognizeResult(this, answer, failure);
                }
            });
        }).start();
        return timestamp;
    }
}
