/*
 * WebSocket client whose every callback only writes a debug line under one tag. It sends nothing
 * and keeps no state of its own.
 */
package com.zenretro.peiyin.core.socket;

import com.xuexiang.xaop.logger.XLogger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * WebSocket client that logs its events; subclasses handle the messages they expect.
 */
public class XWebSocketClient extends WebSocketClient {

    private static final String TAG = "XWebSocketClient";

    /**
     * The headers go out with the opening handshake; connecting is left to the caller.
     */
    public XWebSocketClient(URI serverUri, Map<String, String> httpHeaders) {
        super(serverUri, httpHeaders);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        XLogger.dTag(TAG, "onOpen " + handshake.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        XLogger.dTag(TAG, "onMessage " + message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // Logs only the count of unread bytes; remaining() doesn't move the buffer's position.
        XLogger.dTag(TAG, "onMessage " + bytes.remaining() + " bytes");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        XLogger.dTag(TAG, "onClose " + code + " " + reason + " remote " + remote);
    }

    @Override
    public void onError(Exception ex) {
        // Only the message is logged, and it may be null.
        XLogger.dTag(TAG, "onError " + ex.getMessage());
    }
}
