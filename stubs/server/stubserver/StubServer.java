package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend and the outside services it reaches, written for this app (DESIGN.md §6), on one
 * loopback port: every ApiService endpoint (envelope {code, message, data}; login token in header "token"), the
 * sign-in service (GET /signin/code), the Volcengine TTS and NUI gateway sockets (Sockets), the Tencent flash ASR
 * endpoint (POST /asr/flash/v1/&lt;AppId&gt;), the Qiniu form upload (POST /) and the static file host (GET /&lt;key&gt;),
 * the html pages (/html/*), share pages (/s/&lt;id&gt; redirects to /share/&lt;id&gt;) and generated media (/media/*).
 * Catalogue in data/*.json beside it; state in memory. Payments stay unpaid unless a test calls markPaid.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern URL_IN_TEXT = Pattern.compile("https?://[^\\s，。【】\"'<>]+");

    private String url;
    private ServerSocket front;
    private HttpServer http;
    private Sockets sockets;
    private final ExecutorService pool = Executors.newCachedThreadPool(StubServer::daemon);
    private final JsonObject catalog = data("catalog.json");
    private final JsonObject pages = data("pages.json");
    private final JsonObject limits = catalog.getAsJsonObject("limits");
    private final JsonObject credentials = new JsonObject();
    private final String alipayAppId = "2021" + (100000000000L + RANDOM.nextInt(1000000000));
    private final String signKey = hex(32);
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private final Map<String, String> signInCodes = new HashMap<>();
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, Record> records = new TreeMap<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, JsonObject> tasks = new HashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private int nextUid = 10001;
    private int nextRid = 1;
    private long nextTid = 1;
    private String lastTradeNo;
    private Map<String, Object> release;

    private static final class User {
        int uid;
        String account;
        String phone = "";
        String alipayAccount = "";
        String alipayName = "";
        long vipUntil;
        int used;
        int useCount;
        long toolMs;
    }

    private static final class Record {
        int rid;
        int uid;
        int anchorId;
        int platform;
        long time;
        String text;
        String mp3;
        String wav;
        String mp4;
    }

    private static final class Bill {
        String no;
        int uid;
        int days;
        boolean paid;
    }

    /** A business error: HTTP 200 with this code and a Chinese message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts on the loopback port (0: a free one). */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            s.front = new ServerSocket(port, 50, loopback);
            s.url = "http://" + loopback.getHostAddress() + ":" + s.front.getLocalPort();
            s.mint();
            s.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.http.start();
            s.sockets = new Sockets(s);
            s.sockets.start();
            s.sockets.started.await();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        daemon(s::accept).start();
        return s;
    }

    public String url() {
        return url;
    }

    public void stop() {
        try {
            front.close();
            http.stop(0);
            sockets.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    /** Runs alone: java stubserver.StubServer [port] */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stubserver: " + s.url());
    }

    /** Test only: the bill is paid, and its user becomes VIP for the goods' days. False if there is no such bill. */
    public synchronized boolean markPaid(String outTradeNo) {
        Bill bill = bills.get(outTradeNo);
        if (bill == null) {
            return false;
        }
        if (!bill.paid) {
            bill.paid = true;
            User u = users.get(bill.uid);
            if (u != null) {
                u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + bill.days * 86400000L;
            }
        }
        return true;
    }

    /** Test only: the app's latest release, which the update check offers to older versions. */
    public synchronized void release(int versionCode, String versionName, String notes, String downloadUrl) {
        release = new LinkedHashMap<>();
        release.put("VersionCode", versionCode);
        release.put("VersionName", versionName);
        release.put("ModifyContent", notes);
        release.put("DownloadUrl", downloadUrl);
    }

    /** The update check in XUpdate's default form: a newer release than the asking version, or none. */
    private synchronized Map<String, Object> checkVersion(Map<String, String> q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", 0);
        m.put("Msg", "");
        boolean newer = release != null && (int) release.get("VersionCode") > Integer.parseInt(q.getOrDefault("versionCode", "0"));
        // UpdateStatus here is only 0 or 1, and ApkSize and ApkMd5 are never sent. XUpdate's
        // default format also has 2 for a forced update, and it carries those two fields.
        m.put("UpdateStatus", newer ? 1 : 0);
        if (newer) {
            m.putAll(release);
        }
        return m;
    }

    /** Test only: the trade number of the last bill created, or null. */
    public synchronized String lastTradeNo() {
        return lastTradeNo;
    }

    /** Test only: the SMS code last printed for the phone and not yet used to bind it, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    }

    // ---- one port for HTTP and the sockets: each connection goes to the HttpServer or to Sockets by its first request

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int c, n = 0; n < 4 && (c = in.read()) >= 0; n = c == '\r' || c == '\n' ? n + 1 : 0) {
                head.write(c);
            }
            boolean socket = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("upgrade: websocket");
            try (Socket backend = new Socket(InetAddress.getLoopbackAddress(),
                    socket ? sockets.getPort() : http.getAddress().getPort())) {
                backend.getOutputStream().write(head.toByteArray());
                daemon(() -> pipe(in, backend)).start();
                pipe(backend.getInputStream(), client);
            }
        } catch (IOException ignored) {
            // the peer went away
        }
    }

    private static void pipe(InputStream in, Socket out) {
        try {
            in.transferTo(out.getOutputStream());
            out.shutdownOutput();
        } catch (IOException ignored) {
            // the peer went away
        }
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/media/")) {
                send(ex, 200, contentType(path), media.computeIfAbsent(path, this::generate));
            } else if (path.startsWith("/html/") && pages.has(path.substring(6))) {
                JsonArray page = pages.getAsJsonArray(path.substring(6));
                send(ex, 200, "text/html; charset=utf-8", html(page.get(0).getAsString(), page.get(1).getAsString()));
            } else if (path.startsWith("/s/")) {
                ex.getResponseHeaders().set("Location", "/share/" + path.substring(3));
                send(ex, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/share/")) {
                send(ex, 200, "text/html; charset=utf-8", sharePage(path.substring(7)));
            } else if (route.equals("GET /signin/code")) {
                send(ex, 200, "text/plain", signInCode(q.getOrDefault("account", "default")).getBytes(StandardCharsets.UTF_8));
            } else if (route.startsWith("POST /asr/flash/v1/")) {
                send(ex, 200, "application/json", GSON.toJson(flash(path.substring(14), q, body)).getBytes(StandardCharsets.UTF_8));
            } else if (route.equals("GET /update/checkVersion")) {
                sendJson(ex, checkVersion(q));
            } else if (route.equals("POST /")) {
                upload(ex, body);
            } else if (route.matches("(GET|POST) /(service|sys|sms|user|pay|event|doubbing|extract)/\\w+")) {
                Object data;
                try {
                    JsonObject b = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    data = route.matches("POST /(doubbing/produce|extract/\\w+)") ? slow(route, q, b, ex.getRequestHeaders().getFirst("token"))
                            : api(route, q, b, ex.getRequestHeaders().getFirst("token"));
                } catch (Fail f) {
                    sendJson(ex, envelope(f.code, f.getMessage(), null));
                    return;
                }
                sendJson(ex, data == null ? envelope(404, "接口不存在", null) : envelope(0, "ok", data));
            } else if (ex.getRequestMethod().equals("GET") && uploads.containsKey(path.substring(1))) {
                send(ex, 200, contentType(path), uploads.get(path.substring(1)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Fail e) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(envelope(500, "服务器繁忙，请稍后重试", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            case "mp4":
                return "video/mp4";
            case "png":
            case "jpg":
                return "image/" + ext.replace("jpg", "jpeg");
            default:
                return "application/octet-stream";
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- the API

    private synchronized Object api(String route, Map<String, String> q, JsonObject b, String token) {
        switch (route) {
            case "GET /service/token":
                return credentials;
            case "POST /sys/initialization":
                devices.add(b);
                return true;
            case "GET /sys/configure":
                return configure();
            case "POST /sms/code": {
                me(token);
                String phone = str(b, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail(40001, "手机号格式不正确");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("stubserver: SMS code for " + phone + ": " + code);
                return true;
            }
            case "POST /sms/verify":
                me(token);
                return checkSms(b);
            case "POST /sms/bind": {
                User u = me(token);
                checkSms(b);
                u.phone = str(b, "phone");
                smsCodes.remove(u.phone);
                return profile(u);
            }
            case "POST /user/login": {
                String account = signInCodes.remove(str(b, "code"));
                if (account == null) {
                    throw new Fail(40102, "登录码无效，请重新登录");
                }
                Integer uid = accounts.get(account);
                if (uid == null) {
                    User u = new User();
                    u.uid = uid = nextUid++;
                    u.account = account;
                    users.put(uid, u);
                    accounts.put(account, uid);
                }
                String t = hex(16);
                tokens.put(t, uid);
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("token", t);
                return login;
            }
            case "GET /user/logout":
                me(token);
                tokens.remove(token);
                return true;
            case "POST /user/logout": {
                User u = me(token);
                users.remove(u.uid);
                accounts.remove(u.account);
                tokens.values().removeIf(uid -> uid == u.uid);
                records.values().removeIf(r -> r.uid == u.uid);
                return true;
            }
            case "POST /user/record":
                records.remove(record(me(token), num(b, "rid")).rid);
                return true;
            case "GET /user/profile":
                return profile(me(token));
            case "POST /user/profile": {
                User u = me(token);
                u.alipayAccount = b.has("alipayAccount") ? str(b, "alipayAccount") : u.alipayAccount;
                u.alipayName = b.has("alipayName") ? str(b, "alipayName") : u.alipayName;
                return profile(u);
            }
            case "GET /pay/goods":
                return filter(catalog.getAsJsonArray("goods"), g -> !q.containsKey("type") || g.get("type").getAsString().equals(q.get("type")));
            case "POST /pay/bill":
                return bill(me(token), b);
            case "GET /pay/aliverify": {
                User u = me(token);
                Bill bill = bills.get(q.getOrDefault("out_trade_no", ""));
                if (bill == null || bill.uid != u.uid) {
                    throw new Fail(40404, "订单不存在");
                }
                if (!bill.paid) {
                    throw new Fail(40203, "订单未支付");
                }
                Map<String, Object> paid = new LinkedHashMap<>();
                paid.put("out_trade_no", bill.no);
                paid.put("trade_status", "TRADE_SUCCESS");
                return paid;
            }
            case "GET /extract/video": {
                JsonObject task = tasks.get((long) num(q, "tid"));
                if (task == null) {
                    throw new Fail(40405, "任务不存在");
                }
                return task;
            }
            case "POST /event/log":
                logs.add(b);
                return true;
            case "POST /event/useRecord": {
                User u = me(token);
                u.useCount++;
                try {
                    u.toolMs += Long.parseLong(str(b, "duration"));
                } catch (NumberFormatException ignored) {
                    // no duration reported
                }
                return useRecord(u);
            }
            case "GET /event/useRecord":
                return useRecord(me(token));
            case "GET /doubbing/category":
                return catalog.get("categories");
            case "GET /doubbing/materialCategory":
                return catalog.get("materialCategories");
            case "GET /doubbing/music": {
                JsonArray music = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("music")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("thumb", url + "/media/img/music" + m.get("id") + ".png");
                    m.addProperty("url", url + "/media/music/" + m.get("id") + ".mp3");
                    music.add(m);
                }
                return page(music, q);
            }
            case "GET /doubbing/anchor": {
                int cate = num(q, "cateId");
                boolean pop = num(q, "isPop") == 1;
                JsonArray list = new JsonArray();
                for (JsonElement e : catalog.getAsJsonArray("anchors")) {
                    JsonObject a = e.getAsJsonObject();
                    if ((cate == 0 || a.getAsJsonArray("cates").contains(new JsonPrimitive(cate)))
                            && (!pop || a.get("isPop").getAsInt() == 1)) {
                        list.add(anchorJson(a));
                    }
                }
                return page(list, q);
            }
            case "GET /doubbing/star":
                return anchorJson(anchor(num(q, "anchorId")));
            case "GET /doubbing/material":
                return page(materials("cateId", num(q, "cateId")), q);
            case "GET /doubbing/anchorDetail":
                return page(materials("anchorId", num(q, "anchorId")), q);
            case "GET /doubbing/record": {
                User u = me(token);
                if (num(q, "rid") > 0) {
                    return recordJson(record(u, num(q, "rid")));
                }
                JsonArray list = new JsonArray();
                for (Record r : records.values()) {
                    if (r.uid == u.uid) {
                        list.add(GSON.toJsonTree(recordJson(r)));
                    }
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    newestFirst.add(list.get(i));
                }
                return page(newestFirst, q);
            }
            case "POST /doubbing/record": {
                User u = me(token);
                Record r = new Record();
                r.rid = nextRid++;
                r.uid = u.uid;
                r.anchorId = num(b, "anchorId");
                r.platform = num(b, "platform");
                r.time = System.currentTimeMillis();
                r.text = decode(str(b, "audioText"));
                r.mp3 = str(b, "mp3Url");
                r.wav = str(b, "wavUrl");
                r.mp4 = str(b, "mp4Url");
                records.put(r.rid, r);
                u.used += r.text.length();
                return String.valueOf(r.rid);
            }
            default:
                return null;
        }
    }

    /** The endpoints that run the tools, outside the lock. */
    private Object slow(String route, Map<String, String> q, JsonObject b, String token) {
        switch (route) {
            case "POST /doubbing/produce": {
                synchronized (this) {
                    me(token);
                }
                String text = decode(str(b, "Text"));
                if (text.trim().isEmpty()) {
                    throw new Fail(40003, "配音文本不能为空");
                }
                try {
                    Map<String, Object> audio = new LinkedHashMap<>();
                    audio.put("Audio", Base64.getEncoder().encodeToString(Media.synth(text, voice(str(b, "VoiceType")),
                            1 + 0.2 * dbl(b, "Speed"), (int) (100 + 10 * dbl(b, "Volume")), 50)));
                    return audio;
                } catch (IOException e) {
                    throw new Fail(50001, "语音合成失败");
                }
            }
            case "POST /extract/video":
                return videoInfo(resolve(shareText(b)));
            case "POST /extract/content": {
                String text = decode(b.has("content") ? str(b, "content") : str(b, "text"));
                String replaced = text;
                JsonArray found = new JsonArray();
                for (JsonElement w : catalog.getAsJsonArray("words")) {
                    if (text.contains(w.getAsString())) {
                        found.add(w);
                        replaced = replaced.replace(w.getAsString(), "*".repeat(w.getAsString().length()));
                    }
                }
                JsonObject content = new JsonObject();
                content.addProperty("content", text);
                content.addProperty("replace", replaced);
                content.add("keywords", found);
                return content;
            }
            case "POST /extract/water": {
                String share = shareText(b);
                JsonObject task = new JsonObject();
                synchronized (this) {
                    task.addProperty("tid", nextTid++);
                    task.addProperty("status", 0);
                    tasks.put(task.get("tid").getAsLong(), task);
                }
                pool.execute(() -> {
                    JsonObject done = task.deepCopy();
                    try {
                        JsonObject info = videoInfo(resolve(share));
                        info.entrySet().forEach(e -> done.add(e.getKey(), e.getValue()));
                        done.addProperty("status", 1);
                    } catch (Fail f) {
                        done.addProperty("status", 2);
                        done.addProperty("message", f.getMessage());
                    }
                    synchronized (this) {
                        tasks.put(done.get("tid").getAsLong(), done);
                    }
                });
                JsonObject tid = new JsonObject();
                tid.add("tid", task.get("tid"));
                return tid;
            }
            case "POST /extract/photo": {
                JsonObject photos = new JsonObject();
                photos.add("images", resolve(shareText(b)).get("images"));
                return photos;
            }
            default:
                return api(route, q, b, token);
        }
    }

    // ---- state helpers (called under the lock)

    private User me(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) {
            throw new Fail(40101, "请先登录");
        }
        return users.get(uid);
    }

    private String signInCode(String account) {
        String code;
        synchronized (this) {
            code = hex(8);
            signInCodes.put(code, account);
        }
        System.out.println("stubserver: sign-in code for " + account + ": " + code);
        return code;
    }

    private boolean checkSms(JsonObject b) {
        String code = smsCodes.get(str(b, "phone"));
        if (code == null || !code.equals(str(b, "code"))) {
            throw new Fail(40002, "验证码错误");
        }
        return true;
    }

    private Map<String, Object> profile(User u) {
        int vip = u.vipUntil > System.currentTimeMillis() ? 1 : 0;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", u.uid);
        p.put("nickname", "用户" + u.uid);
        p.put("avatar", url + "/media/img/user" + u.uid + ".png");
        p.put("vip", vip);
        p.put("vipLevel", vip);
        p.put("vipStatus", vip);
        p.put("vipExpire", vip == 1 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipUntil)) : "");
        p.put("phone", u.phone);
        p.put("alipayAccount", u.alipayAccount);
        p.put("alipayName", u.alipayName);
        return p;
    }

    private Map<String, Object> useRecord(User u) {
        int max = limits.get("max").getAsInt();
        long hours = (u.toolMs + 3599999) / 3600000;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("used", u.used);
        r.put("limit", limits.get("limit").getAsInt());
        r.put("exceed", u.used > max ? u.used : 0);
        r.put("useCount", u.useCount);
        r.put("trialCount", limits.get("trialCount").getAsInt());
        r.put("usedHours", hours > limits.get("maxHours").getAsInt() ? hours : 0);
        return r;
    }

    private Record record(User u, int rid) {
        Record r = records.get(rid);
        if (r == null || r.uid != u.uid) {
            throw new Fail(40401, "配音记录不存在");
        }
        return r;
    }

    private Map<String, Object> recordJson(Record r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rid", r.rid);
        m.put("anchorId", r.anchorId);
        m.put("platform", r.platform);
        m.put("nickname", "用户" + r.uid);
        m.put("avatar", url + "/media/img/user" + r.uid + ".png");
        m.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.time)));
        m.put("audioText", r.text);
        m.put("mp3Url", fileUrl(r.mp3));
        m.put("wavUrl", fileUrl(r.wav));
        m.put("mp4Url", fileUrl(r.mp4));
        return m;
    }

    private String fileUrl(String key) {
        return key.startsWith("http") ? key : url + "/" + key;
    }

    private Map<String, Object> bill(User u, JsonObject b) {
        JsonObject goods = null;
        for (JsonElement e : catalog.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (goods == null && (num(b, "gid") > 0 ? g.get("gid").getAsInt() == num(b, "gid") : g.get("type").getAsInt() == num(b, "type"))) {
                goods = g;
            }
        }
        if (goods == null) {
            throw new Fail(40004, "商品不存在");
        }
        int quantity = Math.max(1, num(b, "quantity"));
        Bill bill = new Bill();
        bill.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", bills.size() + 1);
        bill.uid = u.uid;
        bill.days = goods.get("days").getAsInt() * quantity;
        String amount = new BigDecimal(goods.get("price").getAsString()).multiply(BigDecimal.valueOf(quantity)).toPlainString();
        String timestamp = "" + System.currentTimeMillis() / 1000;
        Map<String, Object> m = new LinkedHashMap<>();
        if (num(b, "payMethod") == 2) {
            Map<String, String> biz = new LinkedHashMap<>();
            biz.put("out_trade_no", bill.no);
            biz.put("total_amount", amount);
            biz.put("subject", goods.get("title").getAsString());
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // Alipay's app pay signs the order with RSA or RSA2 keys. Here sign_type is
            // HMAC-SHA256 under signKey, a random key made per run, so the order string only has
            // Alipay's shape.
            String order = "app_id=" + alipayAppId + "&biz_content=" + encode(GSON.toJson(biz))
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp=" + timestamp + "&version=1.0";
            m.put("orderInfo", order + "&sign=" + encode(sign(order)));
        } else if (num(b, "payMethod") == 1) {
            m.put("appid", configure().getAsJsonObject("wxConfig").get("appId").getAsString());
            m.put("partnerid", "1900000109");
            m.put("prepay_id", "wx" + bill.no);
            m.put("package", "Sign=WXPay");
            m.put("noncestr", hex(16));
            m.put("timestamp", timestamp);
            StringBuilder signed = new StringBuilder();
            // WeChat Pay's app sign is an uppercase hex MD5 or HMAC-SHA256 over the sorted fields
            // plus the merchant key. Here it is Base64 HMAC-SHA256 of the sorted fields under
            // signKey.
            new TreeMap<>(m).forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
            m.put("sign", sign(signed.toString()));
        } else {
            throw new Fail(40005, "不支持的支付方式");
        }
        m.put("out_trade_no", bill.no);
        bills.put(bill.no, bill);
        lastTradeNo = bill.no;
        return m;
    }

    // ---- catalogue

    private JsonObject anchor(int id) {
        for (JsonElement e : catalog.getAsJsonArray("anchors")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(40401, "主播不存在");
    }

    /** The espeak-ng voice of the anchor with this voiceType. */
    String voice(String voiceType) {
        for (JsonElement e : catalog.getAsJsonArray("anchors")) {
            if (e.getAsJsonObject().get("voiceType").getAsString().equals(voiceType)) {
                return e.getAsJsonObject().get("espeak").getAsString();
            }
        }
        return "cmn";
    }

    /** An anchor under every name the app's pages read it by (api.md §5.1). */
    private JsonObject anchorJson(JsonObject a) {
        JsonObject j = new JsonObject();
        a.entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        j.remove("emos");
        j.remove("espeak");
        j.remove("cates");
        j.add("anchorId", a.get("id"));
        j.add("anchorName", a.get("name"));
        j.addProperty("avatar", url + "/media/img/anchor" + a.get("id") + ".png");
        JsonArray emos = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("emos")) {
            JsonObject emo = new JsonObject();
            String type = e.getAsJsonObject().get("type").getAsString();
            String text = e.getAsJsonObject().get("text").getAsString();
            String sample = url + "/media/anchor/" + a.get("id") + "/" + type + ".mp3";
            for (String k : new String[]{"emoType", "type", "emotion", "voiceModel"}) {
                emo.addProperty(k, type);
            }
            for (String k : new String[]{"emoText", "displayName", "name", "text"}) {
                emo.addProperty(k, text);
            }
            for (String k : new String[]{"sampleUrl", "audioUrl"}) {
                emo.addProperty(k, sample);
            }
            for (String k : new String[]{"iconUrl", "icon"}) {
                emo.addProperty(k, url + "/media/img/emo_" + type + ".png");
            }
            emo.addProperty("resume", a.get("name").getAsString() + " · " + text);
            emos.add(emo);
        }
        j.add("emoList", emos);
        j.add("emoDTOList", emos);
        j.add("anchorEmo", emos);
        return j;
    }

    private JsonArray materials(String key, int value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (value == 0 || m.get(key).getAsInt() == value) {
                JsonObject a = anchor(m.get("anchorId").getAsInt());
                m.addProperty("url", url + "/media/material/" + m.get("id") + ".mp3");
                m.add("audioUrl", m.get("url"));
                m.add("anchorName", a.get("name"));
                m.addProperty("anchorAvatar", url + "/media/img/anchor" + a.get("id") + ".png");
                list.add(m);
            }
        }
        return list;
    }

    private static JsonArray page(JsonArray list, Map<String, String> q) {
        JsonArray page = new JsonArray();
        for (int i = num(q, "page") * 10; i < list.size() && page.size() < 10; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static JsonArray filter(JsonArray list, java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        list.forEach(e -> {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        });
        return out;
    }

    private byte[] generate(String path) {
        String[] p = path.split("/");
        try {
            switch (p[2]) {
                case "img":
                    return Media.png(p[3]);
                case "music":
                    return Media.music(Integer.parseInt(p[3].replace(".mp3", "")));
                case "anchor": {
                    JsonObject a = anchor(Integer.parseInt(p[3]));
                    String emo = p[4].replace(".mp3", "");
                    return Media.synth("大家好，我是" + a.get("name").getAsString() + "，" + a.get("resume").getAsString() + "。",
                            a.get("espeak").getAsString(), emo.equals("sad") ? 0.85 : 1, emo.equals("angry") ? 140 : 100,
                            emo.equals("happy") ? 65 : emo.equals("sad") ? 38 : 50);
                }
                case "material": {
                    JsonObject m = filter(catalog.getAsJsonArray("materials"),
                            o -> o.get("id").getAsString().equals(p[3].replace(".mp3", ""))).get(0).getAsJsonObject();
                    return Media.synth(m.get("text").getAsString(), anchor(m.get("anchorId").getAsInt()).get("espeak").getAsString(), 1, 100, 50);
                }
                case "video":
                    return Media.video(video(p[3].replace(".mp4", "")).get("text").getAsString());
                default:
                    throw new Fail(404, "not found");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject video(String id) {
        JsonArray v = filter(catalog.getAsJsonArray("videos"), o -> o.get("id").getAsString().equals(id));
        if (v.size() == 0) {
            throw new Fail(404, "not found");
        }
        return v.get(0).getAsJsonObject();
    }

    /** A post: its video (if it has a text to speak) with the cover, and its pictures. */
    private byte[] sharePage(String id) {
        JsonObject v = video(id);
        String video = url + "/media/video/" + id + ".mp4";
        String cover = url + "/media/img/cover" + id + ".png";
        StringBuilder body = new StringBuilder("<meta property=\"og:image\" content=\"" + cover + "\">");
        if (v.has("text")) {
            body.append("<meta property=\"og:video\" content=\"" + video + "\"><video src=\"" + video + "\" poster=\"" + cover + "\" controls></video>");
        }
        for (int n = 1; n <= (v.has("photos") ? v.get("photos").getAsInt() : 0); n++) {
            body.append("<img src=\"" + url + "/media/img/photo" + id + "-" + n + ".png\">");
        }
        return html(v.get("title").getAsString(), body.toString());
    }

    // ---- extraction

    /** The share text a client sent: URL-encoded base64 of the pasted text (ExtractVideoFragment), or the text itself. */
    private static String shareText(JsonObject b) {
        String v = decode(b.has("videoUrl") ? str(b, "videoUrl") : str(b, "url"));
        return v.contains("://") ? v : new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8);
    }

    /** The resolved post's video info; the video and watermark paths need one. */
    private static JsonObject videoInfo(JsonObject resolved) {
        JsonObject info = resolved.getAsJsonObject("info");
        if (!info.has("video")) {
            throw new Fail(40011, "未找到视频");
        }
        return info;
    }

    /** Finds the URL in the share text and follows it to its media: {info: {audioType, audio, video} (none for a post without one), images: [..]}. */
    private JsonObject resolve(String share) {
        Matcher m = URL_IN_TEXT.matcher(share);
        if (!m.find()) {
            throw new Fail(40010, "未找到分享链接");
        }
        JsonObject info = new JsonObject();
        JsonArray images = new JsonArray();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(m.group()).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            if (c.getResponseCode() != 200) {
                throw new Fail(40011, "未找到视频");
            }
            String type = String.valueOf(c.getContentType());
            String mediaUrl = c.getURL().toString();
            if (type.startsWith("text/html")) {
                String page;
                try (InputStream in = c.getInputStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher v = Pattern.compile("(?:og:video\" content|<video[^>]* src)=\"([^\"]+)\"").matcher(page);
                Matcher i = Pattern.compile("(?:og:image\" content|<img[^>]* src)=\"([^\"]+)\"").matcher(page);
                while (i.find()) {
                    images.add(new URL(c.getURL(), i.group(1)).toString());
                }
                mediaUrl = v.find() ? new URL(c.getURL(), v.group(1)).toString() : null;
            } else if (!type.startsWith("video/") && !type.startsWith("audio/")) {
                throw new Fail(40011, "未找到视频");
            }
            c.disconnect();
            if (mediaUrl != null) {
                String ext = mediaUrl.replaceAll("[?#].*", "");
                info.addProperty("audioType", ext.substring(ext.lastIndexOf('.') + 1));
                info.addProperty("audio", mediaUrl);
                info.addProperty("video", mediaUrl);
            }
        } catch (IOException e) {
            throw new Fail(40012, "链接解析失败");
        }
        JsonObject r = new JsonObject();
        r.add("info", info);
        r.add("images", images);
        return r;
    }

    // ---- outside services

    private void mint() {
        JsonObject aliyun = new JsonObject();
        aliyun.addProperty("AppKey", hex(8));
        aliyun.addProperty("Token", hex(16));
        JsonObject qiniu = new JsonObject();
        qiniu.addProperty("path", "peiyin");
        qiniu.addProperty("token", hex(8) + ":" + hex(14) + "=:" + hex(20));
        JsonObject tencent = new JsonObject();
        tencent.addProperty("AppId", "" + (1250000000 + RANDOM.nextInt(1000000)));
        tencent.addProperty("TmpSecretId", "AKID" + hex(16));
        tencent.addProperty("TmpSecretKey", hex(16));
        tencent.addProperty("Token", hex(24));
        JsonObject volcengine = new JsonObject();
        volcengine.addProperty("AppId", "" + RANDOM.nextInt(1000000000));
        volcengine.addProperty("Token", hex(16));
        credentials.add("aliyun", aliyun);
        credentials.add("qiniu", qiniu);
        credentials.add("tencent", tencent);
        credentials.add("volcengine", volcengine);
    }

    synchronized String credential(String service, String key) {
        return credentials.getAsJsonObject(service).get(key).getAsString();
    }

    /** Tencent flash recognition: the raw audio in the body; query secretid and token (STS) must be the minted ones. */
    private Map<String, Object> flash(String appId, Map<String, String> q, byte[] audio) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("request_id", hex(16));
        // Only the AppId in the path and the query's secretid and token are compared. Tencent's
        // flash endpoint also checks the request's Authorization signature, which is never read
        // here.
        if (!appId.equals(credential("tencent", "AppId")) || !credential("tencent", "TmpSecretId").equals(q.get("secretid"))
                || !credential("tencent", "Token").equals(q.get("token"))) {
            r.put("code", 4002);
            r.put("message", "鉴权失败");
            return r;
        }
        try {
            String[] text = Media.recognize(audio);
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("channel_id", 0);
            channel.put("text", text[0]);
            // The answer is a single sentence from 0 to the whole audio's length, with no
            // word_list; Tencent fills word_list when word timings are asked for.
            Map<String, Object> sentence = new LinkedHashMap<>();
            sentence.put("text", text[0]);
            sentence.put("start_time", 0);
            sentence.put("end_time", Long.parseLong(text[1]));
            channel.put("sentence_list", List.of(sentence));
            r.put("code", 0);
            r.put("message", "success");
            r.put("audio_duration", Long.parseLong(text[1]));
            r.put("flash_result", List.of(channel));
        } catch (IOException e) {
            r.put("code", 4007);
            r.put("message", "音频解码失败");
        }
        return r;
    }

    /** Qiniu form upload: multipart fields token, key and file; answers {key, hash}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> fields = new HashMap<>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                fields.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        // The token is compared as one whole string. Qiniu instead checks the access key, the
        // signature and the upload policy inside it.
        if (!fields.containsKey("token") || !new String(fields.get("token"), StandardCharsets.UTF_8).equals(credential("qiniu", "token"))) {
            r.put("error", "bad token");
            send(ex, 401, "application/json", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!fields.containsKey("file")) {
            r.put("error", "file is empty");
            send(ex, 400, "application/json", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = fields.get("file");
        String hash;
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            // The hash is always 0x16 followed by the SHA-1 of the whole file, whatever its size.
            // Qiniu's etag does this only for files up to 4 MB; above that it hashes the SHA-1s of
            // 4 MB blocks under the prefix 0x96.
            byte[] etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            hash = Base64.getUrlEncoder().encodeToString(etag);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hash;
        uploads.put(key, file);
        r.put("key", key);
        r.put("hash", hash);
        sendJson(ex, r);
    }

    // ---- small helpers

    private static JsonObject data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The configuration, its media on this server. */
    private JsonObject configure() {
        return JsonParser.parseString(data("configure.json").toString().replace("http://stub.host", url)).getAsJsonObject();
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    private static int num(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsInt() : 0;
    }

    private static double dbl(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsDouble() : 0;
    }

    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
