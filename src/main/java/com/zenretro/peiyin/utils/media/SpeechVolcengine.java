/*
 * Sends one TTS request over a binary WebSocket protocol and gathers the streamed audio into a
 * temp MP3 file. The constructor only builds the socket client; sendMessage() fills in app id and
 * token, frames the JSON behind a 4-byte header and a 4-byte length, then on an IO thread creates
 * the temp file and stream, connects and sends. onMessage parses each reply frame and appends
 * audio until a negative sequence number marks the last one. Every terminal path (last frame,
 * error frame, bad size, unknown type, socket error) reports a TtsResponse to the listener when
 * one is set, disposes the IO task and closes the socket.
 */
package com.zenretro.peiyin.utils.media;

import com.google.gson.Gson;
import com.zenretro.peiyin.SccuApp;
import com.zenretro.peiyin.core.http.entity.ThridPlatformToken;
import com.zenretro.peiyin.core.socket.XWebSocketClient;
import com.zenretro.peiyin.utils.media.entity.TtsRequest;
import com.zenretro.peiyin.utils.media.entity.TtsResponse;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxIOTask;
import com.xuexiang.xaop.logger.XLogger;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class SpeechVolcengine {
    private String TAG = SpeechVolcengine.class.getSimpleName();

    private String wssUri = SccuApp.hostUrl("wss://openspeech.bytedance.com/api/v1/tts/ws_binary");
    private String appId = "";
    private String token = "";
    /**
     * May be null; every report checks it before calling getBytes.
     */
    private SpeechVolcengineListener sListener;
    private XWebSocketClient client;
    /**
     * One response object reused for every outcome.
     */
    private TtsResponse response;
    private File mp3File;
    /**
     * Opened on the IO thread in sendMessage() before the socket connects, so it exists before the
     * first audio frame arrives.
     */
    private OutputStream putStream;
    /**
     * Handle of the IO task started by sendMessage(); each terminal path in the socket callbacks
     * disposes it, so those callbacks rely on sendMessage() having run first.
     */
    private Disposable disposable;
    /**
     * Copied into the response id so results can be matched to requests.
     */
    private int reqNo;

    public SpeechVolcengine(int reqNo, ThridPlatformToken.VolcengineDTO volcengineDTO, SpeechVolcengineListener spListener) {

        this.appId = volcengineDTO.getAppId();
        this.token = volcengineDTO.getToken();
        // connect() only builds the client; nothing opens until sendMessage(), so sListener is set
        // before any callback reads it.
        this.client = connect();
        this.sListener = spListener;
        this.response = new TtsResponse();
        this.reqNo = reqNo;
    }

    /**
     * 初始化连接
     */
    private XWebSocketClient connect() {
        URI uri = URI.create(wssUri);

        client = new XWebSocketClient(uri, Collections.singletonMap("Authorization", "Bearer; " + this.token)) {
            @Override
            public void onMessage(ByteBuffer message) {
                super.onMessage(message);

                // 解析消息头
                message.get(0);
                // The low nibble of byte 0 counts the header in 4-byte units: a value of 1 gives
                // header_size 4, so the payload starts at offset 4.
                int protocol_version = (message.get(0) & 0x0f);
                // Masking with 0xff before shifting stops sign extension: byte 0xB0 gives 11,
                // where a plain shift would give -5.
                int message_type = ((message.get(1) & 0xff) >> 4);
                int message_type_specific_flags = (message.get(1) & 0x0f);
                int serialization_method = (message.get(2) >> 4);
                int message_compression = (message.get(2) & 0x0f);
                int reserved_data = message.get(3);
                int header_size = 4 * protocol_version;

                // 根据消息类型进行解析
                // message_type:
                // -0b1011 audio-only response
                // -0b1111 Error message from server(ex: server reject request)
                // message_type_specific_flags:
                // -0b0000 no sequence number
                // -0b0001 sequence number > 0
                // -0b0010 last message from server (seq < 0)
                int payload_size;
                byte[] audio_data;
                byte[] sequenceArray = new byte[4];

                ((Buffer) message).position(header_size);

                if (message_type == 11) { // audio-only response to client
                    XLogger.dTag(TAG, "received audio-only response " + reqNo + " messageType" + message_type);
                    // Audio frames whose flags nibble is 0 carry no sequence number and are
                    // skipped, audio included.
                    if (message_type_specific_flags != 0) {
                        int sequence_number = 0;

                        message.get(sequenceArray, 0, sequenceArray.length);
                        // BigInteger over 4 bytes reads a signed big-endian int: FF FF FF FE gives
                        // -2.
                        sequence_number = new BigInteger(sequenceArray).intValue();
                        message.get(sequenceArray, 0, sequenceArray.length);
                        payload_size = new BigInteger(sequenceArray).intValue();
                        // Rejecting sizes that are negative or larger than what remains avoids a
                        // negative array size or a buffer underflow on the get below.
                        if (payload_size < 0 || payload_size > message.remaining()) {
                            rejectPayload(payload_size);
                            return;
                        }
                        audio_data = new byte[payload_size];
                        message.get(audio_data, 0, audio_data.length);

                        try {
                            // Audio is written before the last-frame check, so the final frame's
                            // payload is in the file when it is reported.
                            putStream.write(audio_data);
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }

                        // A negative sequence number marks the server's last frame; only then is
                        // the file reported with code 0 and the stream, IO task and socket closed.
                        if (sequence_number < 0) {
                            XLogger.dTag(TAG, "reponse back " + reqNo + " ");
                            response.setFileUrl(mp3File.getAbsolutePath());
                            response.setCode(0);
                            response.setId(reqNo);
                            if (sListener != null) {
                                sListener.getBytes(response);
                            }
                            SpeechFileUtils.closeOutputStream(putStream);
                            disposable.dispose();
                            client.close();
                        }
                    }
                } else if (message_type == 15) { // Error message from server
                    XLogger.dTag(TAG, "received error message!");

                    int code;
                    // Error frames carry a 4-byte code, a 4-byte size and a UTF-8 message of that
                    // size.
                    message.get(sequenceArray, 0, sequenceArray.length);
                    code = new BigInteger(sequenceArray).intValue();
                    message.get(sequenceArray, 0, sequenceArray.length);
                    payload_size = new BigInteger(sequenceArray).intValue();
                    if (payload_size < 0 || payload_size > message.remaining()) {
                        rejectPayload(payload_size);
                        return;
                    }

                    audio_data = new byte[payload_size];
                    message.get(audio_data, 0, audio_data.length);
                    String error_msg_str = new String(audio_data, StandardCharsets.UTF_8);
                    XLogger.dTag(TAG, String.format("Error code: %d, message: %s", code, error_msg_str));

                    response.setCode(code);
                    response.setMessage(error_msg_str);
                    response.setId(reqNo);
                    if (sListener != null) {
                        sListener.getBytes(response);
                    }
                    SpeechFileUtils.closeOutputStream(putStream);
                    disposable.dispose();
                    client.close();

                } else {
                    XLogger.dTag(TAG, "Unknown response message type: " + message_type);
                    // 3031 is the local failure code also used by rejectPayload() and onError().
                    response.setCode(3031);
                    response.setMessage("Unknown response message " + message_type);
                    if (sListener != null) {
                        sListener.getBytes(response);
                    }
                    disposable.dispose();
                    client.close();
                }

            }

            // Used for both audio and error frames. It ends the request just like an error frame
            // does.
            private void rejectPayload(int size) {
                XLogger.dTag(TAG, "Invalid payload size: " + size);
                response.setCode(3031);
                response.setMessage("Invalid payload size " + size);
                response.setId(reqNo);
                if (sListener != null) {
                    sListener.getBytes(response);
                }
                SpeechFileUtils.closeOutputStream(putStream);
                disposable.dispose();
                client.close();
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                // A socket error ends the request as a failure, like an error frame.
                response.setCode(3031);
                response.setMessage("error message " + ex.getMessage());
                response.setId(reqNo);
                if (sListener != null) {
                    sListener.getBytes(response);
                }
                SpeechFileUtils.closeOutputStream(putStream);
                disposable.dispose();
                client.close();
            }
        };
        client.setConnectionLostTimeout(110000);
        return client;
    }

    private static OutputStream streamTomp3File(byte[] bytes, File file) {
        try {
            new FileOutputStream(file.getAbsolutePath()).write(bytes);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * 发送消息
     */
    public void sendMessage(TtsRequest ttsRequest) {
        XLogger.dTag(TAG, " ttsRequest " + ttsRequest.getRequest().getText());

        // getApp() and getRequest() must be non-null; this instance's app id and token overwrite
        // whatever the request held.
        ttsRequest.getApp().setAppid(this.appId);
        ttsRequest.getApp().setToken(this.token);

        String request_json = new Gson().toJson(ttsRequest);
        byte[] request = request_json.getBytes(StandardCharsets.UTF_8);

        // 8 bytes of framing, a 4-byte header plus a 4-byte length, so a 200-byte JSON gives a
        // 208-byte frame.
        ByteBuffer requestByte = ByteBuffer.allocate(8 + request.length);
        byte[] header = new byte[]{0x11, 0x10, 0x10, 0x00};

        // putInt writes the length big-endian, ByteBuffer's default order; array() returns the
        // whole backing array whatever the position.
        requestByte.put(header).putInt(request.length).put(request);
        XLogger.dTag(TAG, " ttsRequest " + request_json);
        // connectBlocking() blocks its thread while connecting, so connecting and sending run on
        // an IO thread instead of the caller's.
        disposable = RxJavaUtils.doInIOThread(new RxIOTask<Object>(null) {
            @Override
            public Void doInIOThread(Object param) {
                try {
                    // File and stream are created before connecting so the first audio frame has
                    // somewhere to go.
                    mp3File = SpeechFileUtils.createTmpFile("mp3");
                    putStream = SpeechFileUtils.createOutputStream(mp3File);
                    client.connectBlocking();
                    client.send(requestByte.array());
                } catch (
                        InterruptedException exception) {
                    exception.printStackTrace();
                }
                return null;
            }
        });

    }
}
