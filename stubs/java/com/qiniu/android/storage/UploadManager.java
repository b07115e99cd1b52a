package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for Qiniu's UploadManager, written for this app: put sends the file in Qiniu's form upload (multipart
 * fields token, key, file) to the configured host on a worker thread and reports on the main thread.
 */
public final class UploadManager {

    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * options is ignored here; Qiniu's UploadManager reads extra parameters, the mime type, a
     * progress handler and a cancellation signal from it.
     */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            try {
                String boundary = "qiniu" + System.nanoTime();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                String fields = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
                        + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
                        + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + Paths.get(filePath).getFileName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                body.write(fields.getBytes(StandardCharsets.UTF_8));
                body.write(Files.readAllBytes(Paths.get(filePath)));
                body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                HttpURLConnection c = (HttpURLConnection) new URL(config.host + "/").openConnection();
                c.setConnectTimeout(config.connectTimeout * 1000);
                c.setReadTimeout(config.responseTimeout * 1000);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = c.getOutputStream()) {
                    body.writeTo(out);
                }
                int status = c.getResponseCode();
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    response = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                info = new ResponseInfo(status, response.optString("error", null), config.host);
            } catch (IOException | JSONException e) {
                // Every failure, timeouts and refused connections included, gets status -1 here,
                // where Qiniu reports each kind with its own negative code.
                info = new ResponseInfo(-1, e.toString(), config.host);
            }
            ResponseInfo result = info;
            JSONObject json = response;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, json));
        }).start();
    }
}
