package com.alibaba.idst.nui;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Alibaba NUI SDK's NativeNui (speech synthesis), written for this app. Each startTts text is
 * synthesized, in order on one worker thread, by the gateway at the ticket's "url" (the backend stand-in's /ws/v1):
 * one socket per text, which sends the JSON {token, app_key, text, and the setparamTts parameters}; the gateway
 * answers with binary messages of mp3, handed to onTtsDataCallback, then the text {"event":"end"}, which gives
 * TTS_EVENT_END, or {"event":"error", "code", "message"}, which gives TTS_EVENT_ERROR.
 */
public class NativeNui {

    private static final int ERROR = 140001;
    private final Map<String, String> params = new HashMap<>();
    private INativeTtsCallback callback;
    private JSONObject ticket;
    private ExecutorService worker;

    /**
     * mode is ignored here, while the SDK uses it to choose its engine.
     */
    public NativeNui(Constants.ModeType mode) {
    }

    /**
     * level and saveLog are ignored; this only fails when the ticket is not JSON or its url is not
     * a URI, whereas the SDK starts its native engine here.
     */
    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        try {
            this.ticket = new JSONObject(ticket);
            URI.create(this.ticket.getString("url"));
        } catch (JSONException | IllegalArgumentException e) {
            return ERROR;
        }
        this.callback = callback;
        worker = Executors.newSingleThreadExecutor();
        return 0;
    }

    public int tts_release() {
        if (worker != null) {
            worker.shutdownNow();
        }
        return 0;
    }

    public int setparamTts(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * priority is ignored here.
     */
    public int startTts(String priority, String taskId, String text) {
        JSONObject request = new JSONObject(params);
        try {
            request.put("token", ticket.optString("token")).put("app_key", ticket.optString("app_key")).put("text", text);
        } catch (JSONException e) {
            return ERROR;
        }
        worker.execute(() -> speak(taskId, request.toString()));
        return 0;
    }

    private void speak(String taskId, String request) {
        CountDownLatch done = new CountDownLatch(1);
        int[] retCode = {ERROR};
        WebSocketClient socket = new WebSocketClient(URI.create(ticket.optString("url"))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send(request);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                // info is always empty and infoLen 0, and onTtsVolCallback is never called, while
                // the SDK reports volume through it.
                callback.onTtsDataCallback("", 0, data);
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject answer = new JSONObject(message);
                    retCode[0] = "end".equals(answer.optString("event")) ? 0 : answer.optInt("code", ERROR);
                } catch (JSONException ignored) {
                    // not an answer: stays an error
                }
                done.countDown();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                done.countDown();
            }

            @Override
            public void onError(Exception ex) {
                done.countDown();
            }
        };
        socket.connect();
        try {
            done.await();
        } catch (InterruptedException e) {
            socket.close();
            return;
        }
        socket.close();
        callback.onTtsEventCallback(retCode[0] == 0 ? INativeTtsCallback.TtsEvent.TTS_EVENT_END
                : INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, taskId, retCode[0]);
    }
}
