package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in's sockets. /api/v1/tts/ws_binary: the Volcengine TTS binary protocol as SpeechVolcengine speaks it
 * (one full client request: 4-byte header, uint32 size, JSON; answered with audio-only frames 0xB, flags 1 and
 * sequence 1, 2, ..., the last with flags 2 and a negative sequence, or an error frame 0xF). /ws/v1: the gateway of
 * the NUI stand-in (stubs/java com.alibaba.idst.nui.NativeNui): each text message is one JSON request
 * {token, text, font_name, speed_level, pitch_level, volume}, answered in order with binary messages of mp3 and then
 * the text {"event":"end"}, or {"event":"error","code":..,"message":..}.
 */
final class Sockets extends WebSocketServer {

    private static final int CHUNK = 8192;
    private final StubServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(StubServer::daemon);
    final CountDownLatch started = new CountDownLatch(1);

    Sockets(StubServer server) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(handshake.getFieldValue("Authorization"));
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        if (!conn.getResourceDescriptor().startsWith("/api/v1/tts/ws_binary")) {
            conn.close();
            return;
        }
        // The serialization and compression nibbles in byte 2 are ignored, and the payload is
        // always read as plain JSON. The Volcengine protocol also lets a client send that payload
        // gzip-compressed.
        message.position((message.get(0) & 0x0f) * 4);
        byte[] json = new byte[message.getInt()];
        message.get(json);
        pool.execute(() -> volcengine(conn, JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject()));
    }

    private void volcengine(WebSocket conn, JsonObject request) {
        int code = 3001;
        try {
            String token = server.credential("volcengine", "Token");
            if (!("Bearer; " + token).equals(conn.getAttachment())
                    || !token.equals(request.getAsJsonObject("app").get("token").getAsString())) {
                throw new IllegalArgumentException("authentication failed");
            }
            JsonObject audio = request.getAsJsonObject("audio");
            int speed = audio.get("speed").getAsInt();
            code = 3031;
            byte[] mp3 = Media.synth(request.getAsJsonObject("request").get("text").getAsString(),
                    server.voice(audio.get("voice_type").getAsString()),
                    speed >= 10 ? speed / 10.0 : 1 + speed / 10.0, audio.get("volume").getAsInt() * 10,
                    50 + (audio.get("pitch").getAsInt() - 10) / 2);
            for (int i = 0, n = (mp3.length + CHUNK - 1) / CHUNK; i < n; i++) {
                byte[] part = Arrays.copyOfRange(mp3, i * CHUNK, Math.min(mp3.length, (i + 1) * CHUNK));
                boolean last = i == n - 1;
                conn.send(ByteBuffer.allocate(12 + part.length).put(new byte[]{0x11, (byte) (last ? 0xB2 : 0xB1), 0x10, 0})
                        .putInt(last ? -(i + 1) : i + 1).putInt(part.length).put(part).array());
            }
        } catch (Exception e) {
            byte[] text = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            conn.send(ByteBuffer.allocate(12 + text.length).put(new byte[]{0x11, (byte) 0xF0, 0x10, 0})
                    .putInt(code).putInt(text.length).put(text).array());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (!conn.getResourceDescriptor().startsWith("/ws/v1")) {
            conn.close();
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(message).getAsJsonObject();
            if (!server.credential("aliyun", "Token").equals(request.get("token").getAsString())) {
                throw new IllegalArgumentException("authentication failed");
            }
            float speed = request.get("speed_level").getAsFloat();
            float volume = request.get("volume").getAsFloat();
            byte[] mp3 = Media.synth(request.get("text").getAsString(), server.voice(request.get("font_name").getAsString()),
                    speed > 0 ? speed : 1, (int) (100 * (volume > 0 ? volume : 1)), 50 + request.get("pitch_level").getAsInt() / 20);
            for (int i = 0; i < mp3.length; i += CHUNK) {
                conn.send(Arrays.copyOfRange(mp3, i, Math.min(mp3.length, i + CHUNK)));
            }
            answer.addProperty("event", "end");
        } catch (Exception e) {
            answer.addProperty("event", "error");
            answer.addProperty("code", 140001);
            answer.addProperty("message", String.valueOf(e.getMessage()));
        }
        conn.send(answer.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    void shutdown() throws InterruptedException {
        pool.shutdownNow();
        stop(1000);
    }
}
