// Stand-in for the YZ dash cam (HTTP and TCP socket), on loopback (see the class comment).
package com.lanrelix.dvt.stub;

import com.google.gson.Gson;
import com.lanrelix.dvt.api.NetClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the YZ dash cam, which can't be had here. Listens on 127.0.0.1 only: HTTP for the
 * app/... endpoints of NetYZApiService, the thumbnails (app/getthumbnail) and the file downloads
 * (the file's name as path, with Range), and TCP for SocketService, which gets one state line
 * {"rec":..,"sd":..,"mode":..} on connect, on each HEARTBEAT and on each change. Replies have the
 * BaseBean form {"result":0,"message":"ok","info":...} (result -1 on a refused request), made from
 * the state below: the parameters with their items and current values, recording on or off, the
 * SD card, the files held by folder (loop, emr, park videos, event photos). Videos end in one GPS
 * record a second, as FileReaderUtil reads them. {@link #pointApp()} points the app at it through
 * NetClient's host setting (the socket keeps the device's port, so it listens on 5000 by default).
 */
public class YzDeviceServer {

    /** One parameter: its item texts, their device values, the current and the default value. */
    public static class Param {
        public final List<String> items;
        public final List<Integer> index = new ArrayList<>();
        public int value;
        final int defaultValue;

        Param(int defaultValue, String... items) {
            this.items = Arrays.asList(items);
            for (int i = 0; i < items.length; i++) index.add(i);
            this.value = defaultValue;
            this.defaultValue = defaultValue;
        }
    }

    /** One file held on the card; name is its path on the device, e.g. /loop/20240101_120000_F.mp4. */
    public static class DeviceFile {
        public final String folder;
        public final String name;
        public final long createtime;
        public final int duration;
        public final byte[] content;

        DeviceFile(String folder, String name, long createtime, int duration, byte[] content) {
            this.folder = folder;
            this.name = name;
            this.createtime = createtime;
            this.duration = duration;
            this.content = content;
        }

        boolean isPhoto() {
            return name.toLowerCase(Locale.ROOT).endsWith(".jpg");
        }
    }

    public static final String[] FOLDERS = {"loop", "emr", "park", "event"};

    public final Map<String, Param> params = new LinkedHashMap<>();
    public final List<DeviceFile> files = new CopyOnWriteArrayList<>();
    /** Paths (with query) of all HTTP requests received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Capability flags, one character each (0 GPS, 2 parking monitor, 6 RTSP, 7 snapshot). */
    public volatile String capability = "20100001";
    /** 0: card in; 1 to 3: the card faults DeviceManager names; other: no card. */
    public volatile int sdStatus = 0;
    public volatile long sdTotalMb = 30436;
    /** recorder, setting, playback or standby, as the app switches it. */
    public volatile String mode = "standby";
    public volatile String systemTime = "";
    public volatile String ssid = "YZ-DVR-0001";
    public volatile String uuid = "yz0001";
    /** Milliseconds a file download waits before its content is sent (a slow card read). */
    public volatile long fileDelayMs = 0;

    private final Gson gson = new Gson();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private long recordStart = -1;
    private HttpServer server;
    private ServerSocket socketServer;

    public YzDeviceServer() {
        params.put("mic", new Param(1, "off", "on"));
        params.put("osd", new Param(1, "off", "on"));
        params.put("boot_sound", new Param(1, "off", "on"));
        params.put("key_tone", new Param(1, "off", "on"));
        params.put("gsr_sensitivity", new Param(2, "off", "low", "middle", "high"));
        params.put("park_gsr_sensitivity", new Param(0, "off", "low", "middle", "high"));
        params.put("light_fre", new Param(0, "50hz", "60hz"));
        params.put("rec_resolution", new Param(0, "1080P", "720P"));
        params.put("timelapse_rate", new Param(0, "off", "1fps", "2fps"));
        params.put("rec_split_duration", new Param(0, "1min", "3min", "5min"));
        params.put("speaker", new Param(2, "off", "low", "middle", "high"));
        params.put("switchcam", new Param(0, "front", "back"));
        params.put("rec", new Param(1, "off", "on"));
        recordStart = System.currentTimeMillis();
        long t = 1704110400L; // 2024-01-01 12:00:00 UTC
        addVideo("loop", t, 60, "_F");
        addVideo("loop", t, 60, "_B");
        addVideo("loop", t + 60, 60, "_F");
        addVideo("loop", t + 60, 60, "_B");
        addVideo("emr", t + 120, 30, "_F_LOCK");
        addVideo("park", t + 600, 30, "_F");
        addPhoto(t + 300, "_F");
        addPhoto(t + 310, "_B");
    }

    /** Starts on a free loopback port for HTTP and on 5000 for the socket. */
    public static YzDeviceServer start() throws IOException {
        YzDeviceServer device = new YzDeviceServer();
        device.listen(0, 5000);
        return device;
    }

    public synchronized void listen(int httpPort, int socketPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        server.createContext("/", this::handle);
        server.start();
        socketServer = new ServerSocket();
        socketServer.setReuseAddress(true);
        socketServer.bind(new InetSocketAddress(loopback, socketPort));
        Thread accept = new Thread(this::acceptLoop, "YzDeviceServer-socket");
        accept.setDaemon(true);
        accept.start();
    }

    public String getOrigin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's YZ host (HTTP, RTSP and the socket) at this device. */
    public void pointApp() {
        System.setProperty(NetClient.PROP_YZ_ORIGIN, getOrigin());
    }

    public void stop() {
        // Not under the lock: a request being answered needs it before the server can stop.
        HttpServer http;
        synchronized (this) {
            http = server;
            server = null;
        }
        if (http != null) http.stop(0);
        try {
            if (socketServer != null) socketServer.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) closeQuietly(client);
        clients.clear();
    }

    public synchronized boolean isRecording() {
        return params.get("rec").value == 1;
    }

    /** Adds a video of durationSec seconds; suffix holds the camera mark (and _LOCK), e.g. "_F". */
    public DeviceFile addVideo(String folder, long createtime, int durationSec, String suffix) {
        String name = "/" + folder + "/" + stamp(createtime, "yyyyMMdd_HHmmss") + suffix + ".mp4";
        DeviceFile file = new DeviceFile(folder, name, createtime, durationSec, videoBytes(createtime, durationSec));
        files.add(file);
        return file;
    }

    public DeviceFile addPhoto(long createtime, String suffix) {
        String name = "/event/" + stamp(createtime, "yyyyMMdd_HHmmss") + suffix + ".jpg";
        DeviceFile file = new DeviceFile("event", name, createtime, 0, jpeg(640, 360, (int) createtime));
        files.add(file);
        return file;
    }

    public DeviceFile find(String name) {
        for (DeviceFile file : files) if (file.name.equals(name)) return file;
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query == null ? path : path + "?" + query);
            Map<String, String> q = parseQuery(query);
            if (path.startsWith("/app/")) {
                answer(exchange, path.substring(5), q);
            } else {
                DeviceFile file = find(path);
                if (file != null && fileDelayMs > 0) pause(fileDelayMs);
                if (file == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
                else send(exchange, 200, file.isPhoto() ? "image/jpeg" : "video/mp4", file.content,
                        exchange.getRequestHeaders().getFirst("Range"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String command, Map<String, String> q) throws IOException {
        Object info = null;
        boolean ok = true;
        boolean changed = false;
        synchronized (this) {
            switch (command) {
                // A video's thumbnail here is a flat picture coloured by the hash of the file's
                // name, not a frame of the video. A photo's thumbnail is the photo itself redrawn
                // at 160 x 90.
                case "getthumbnail": {
                    DeviceFile file = find(q.get("file"));
                    if (file == null) send(exchange, 404, "text/plain", new byte[0], null);
                    else send(exchange, 200, "image/jpeg", file.isPhoto() ? scaled(file.content, 160, 90)
                            : jpeg(160, 90, file.name.hashCode()), null);
                    return;
                }
                case "setsystime":
                    systemTime = q.getOrDefault("date", "");
                    ok = !systemTime.isEmpty();
                    break;
                case "getdeviceattr": {
                    Map<String, Object> attr = new LinkedHashMap<>();
                    attr.put("uuid", uuid);
                    attr.put("ssid", ssid);
                    attr.put("otaver", "1.0.0");
                    attr.put("softver", "V1.0.0");
                    attr.put("hwver", "HW1.0");
                    attr.put("bssid", "02:00:00:00:00:01");
                    attr.put("camnum", params.get("switchcam").items.size());
                    attr.put("curcamid", params.get("switchcam").value);
                    info = attr;
                    break;
                }
                case "capability":
                    info = value(capability);
                    break;
                case "getparamitems": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map.Entry<String, Param> e : params.entrySet()) {
                        if (!isWanted(q, e.getKey())) continue;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("name", e.getKey());
                        item.put("items", e.getValue().items);
                        item.put("index", e.getValue().index);
                        list.add(item);
                    }
                    info = list;
                    break;
                }
                case "getparamvalue": {
                    String param = q.getOrDefault("param", "all");
                    if (!param.equals("all")) {
                        Param p = params.get(param);
                        ok = p != null;
                        if (ok) info = nameValue(param, p.value);
                        break;
                    }
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map.Entry<String, Param> e : params.entrySet()) list.add(nameValue(e.getKey(), e.getValue().value));
                    info = list;
                    break;
                }
                // Apart from rec, a changed value is only stored and pushed to the socket clients.
                // Of the other parameters, only switchcam is read again here: it sets the _F/_B
                // mark of new files and the curcamid of getdeviceattr. Settings such as
                // rec_resolution or rec_split_duration change nothing the app can read back except
                // the value itself.
                case "setparamvalue": {
                    Param p = params.get(q.getOrDefault("param", ""));
                    Integer v = toInt(q.get("value"));
                    ok = p != null && v != null && p.index.contains(v);
                    if (ok && p.value != v) {
                        if (p == params.get("rec")) recordChanged(v == 1);
                        p.value = v;
                        changed = true;
                    }
                    break;
                }
                case "getrecduration":
                    info = Map.of("duration", isRecording() ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : -1);
                    break;
                case "enterrecorder":
                    mode = "recorder";
                    changed = true;
                    break;
                case "exitrecorder":
                    mode = "standby";
                    changed = true;
                    break;
                case "setting":
                case "playback":
                    ok = "enter".equals(q.get("param")) || "exit".equals(q.get("param"));
                    if (ok) mode = "enter".equals(q.get("param")) ? command : "recorder";
                    changed = ok;
                    break;
                // Free space here is the card total less the held files' bytes rounded up to whole
                // MiB, not a card's measured free space. The built-in files come to well under 1
                // MiB, so they count as 1 and free is 30436 - 1 = 30435. With no card in, the
                // total is 0 and free stays at 0.
                case "getsdinfo": {
                    long used = 0;
                    for (DeviceFile file : files) used += file.content.length;
                    long total = sdStatus == 0 ? sdTotalMb : 0;
                    Map<String, String> sd = new LinkedHashMap<>();
                    sd.put("status", String.valueOf(sdStatus));
                    sd.put("free", String.valueOf(Math.max(0, total - (used + (1 << 20) - 1) / (1 << 20))));
                    sd.put("total", String.valueOf(total));
                    info = sd;
                    break;
                }
                case "sdformat":
                    ok = sdStatus == 0;
                    if (ok) files.clear();
                    changed = ok;
                    break;
                case "reset":
                    for (Param p : params.values()) {
                        if (p == params.get("rec") && p.value != p.defaultValue) recordChanged(p.defaultValue == 1);
                        p.value = p.defaultValue;
                    }
                    changed = true;
                    break;
                case "getfilelist": {
                    ok = sdStatus == 0;
                    if (!ok) break;
                    int start = Math.max(0, toIntOr(q.get("start"), 0));
                    int end = toIntOr(q.get("end"), Integer.MAX_VALUE);
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (String folder : FOLDERS) {
                        if (q.containsKey("folder") && !folder.equals(q.get("folder"))) continue;
                        List<DeviceFile> held = new ArrayList<>();
                        for (DeviceFile file : files) if (file.folder.equals(folder)) held.add(file);
                        held.sort((a, b) -> Long.compare(b.createtime, a.createtime));
                        List<Map<String, Object>> page = new ArrayList<>();
                        for (int i = start; i < held.size() && i < end; i++) page.add(fileInfo(held.get(i)));
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("folder", folder);
                        bean.put("count", held.size());
                        bean.put("files", page);
                        list.add(bean);
                    }
                    info = list;
                    break;
                }
                case "snapshot":
                    ok = sdStatus == 0;
                    if (ok) {
                        addPhoto(System.currentTimeMillis() / 1000,
                                params.get("switchcam").value == 0 ? "_F" : "_B");
                        changed = true;
                    }
                    break;
                case "deletefile": {
                    DeviceFile file = find(q.get("file"));
                    ok = file != null;
                    if (ok) files.remove(file);
                    changed = ok;
                    break;
                }
                default:
                    ok = false;
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("result", ok ? 0 : -1);
        bean.put("message", ok ? "ok" : "refused: " + command);
        if (info != null) bean.put("info", info);
        send(exchange, 200, "application/json", gson.toJson(bean).getBytes(StandardCharsets.UTF_8), null);
        if (changed) pushState();
    }

    /** Stopping a recording leaves it on the card as a loop video of the recorded length. */
    private void recordChanged(boolean on) {
        long now = System.currentTimeMillis();
        if (!on && recordStart > 0) {
            int seconds = (int) Math.max(1, (now - recordStart) / 1000);
            addVideo("loop", recordStart / 1000, seconds, params.get("switchcam").value == 0 ? "_F" : "_B");
        }
        recordStart = on ? now : -1;
    }

    private boolean isWanted(Map<String, String> q, String name) {
        String param = q.getOrDefault("param", "all");
        return param.equals("all") || param.equals(name);
    }

    private Map<String, Object> fileInfo(DeviceFile file) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", file.name);
        info.put("duration", file.duration);
        info.put("size", file.content.length);
        info.put("createtime", file.createtime);
        info.put("createtimestr", stamp(file.createtime, "yyyyMMddHHmmss"));
        info.put("type", file.isPhoto() ? "1" : "2");
        return info;
    }

    private static Map<String, Object> nameValue(String name, int value) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("value", value);
        return item;
    }

    private static Map<String, Object> value(String value) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("value", value);
        return item;
    }

    // ---- socket ----

    private void acceptLoop() {
        ServerSocket listening = socketServer;
        while (listening != null && !listening.isClosed()) {
            try {
                Socket client = listening.accept();
                clients.add(client);
                Thread reader = new Thread(() -> readLoop(client), "YzDeviceServer-client");
                reader.setDaemon(true);
                reader.start();
                sendState(client);
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket client) {
        byte[] buf = new byte[1024];
        try (InputStream in = client.getInputStream()) {
            int len;
            while ((len = in.read(buf)) != -1) {
                if (new String(buf, 0, len, StandardCharsets.UTF_8).contains("HEARTBEAT")) sendState(client);
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(client);
            closeQuietly(client);
        }
    }

    private void pushState() {
        for (Socket client : clients) sendState(client);
    }

    private void sendState(Socket client) {
        String line;
        synchronized (this) {
            line = "{\"rec\":" + params.get("rec").value + ",\"sd\":" + sdStatus + ",\"mode\":\"" + mode + "\"}\n";
        }
        try {
            OutputStream out = client.getOutputStream();
            synchronized (client) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            clients.remove(client);
            closeQuietly(client);
        }
    }

    // ---- content ----

    /** Filler, then one 132-byte GPS record a second, then a 36-byte trailer. */
    private static byte[] videoBytes(long createtime, int seconds) {
        // The file holds no video stream at all, unlike a camera's .mp4, which holds encoded
        // video. It is 4096 NUL characters, then one record a second padded with spaces to 132
        // characters, then 36 spaces. So a 60-second file is 4096 + 60 × 132 + 36 = 12052 bytes,
        // and a player given it finds no frames to show.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4096; i++) sb.append('\0');
        for (int i = 0; i < seconds; i++) {
            String record = String.format(Locale.ROOT, "%s N:%.5f E:%.5f %d ",
                    stamp(createtime + i, "yyyy/MM/dd HH:mm:ss"), 22.58719 + i * 0.0001, 113.90589 + i * 0.0001, 40 + i % 20);
            sb.append(record);
            for (int k = record.length(); k < 132; k++) sb.append(' ');
        }
        for (int i = 0; i < 36; i++) sb.append(' ');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Every picture made here is one flat colour, not a camera's view. The colour comes from three
     * 7-bit groups of the seed, so each channel lies in 64 to 191; seed 0 gives grey (64, 64, 64).
     */
    private static byte[] jpeg(int width, int height, int seed) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(64 + (seed & 0x7f), 64 + ((seed >> 8) & 0x7f), 64 + ((seed >> 16) & 0x7f)).getRGB();
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The JPEG picture drawn at width x height. */
    private static byte[] scaled(byte[] picture, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(ImageIO.read(new ByteArrayInputStream(picture)), 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String stamp(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    // ---- HTTP plumbing ----

    /** Answers a Range of bytes=a-b, a- or -n with 206, anything else with the whole body. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body, String range) throws IOException {
        int from = 0;
        int to = body.length - 1;
        if (range != null && range.startsWith("bytes=") && body.length > 0) {
            String[] parts = range.substring(6).split("-", 2);
            Integer a = toInt(parts[0].trim());
            Integer b = parts.length > 1 ? toInt(parts[1].trim()) : null;
            if (a == null && b != null) from = Math.max(0, body.length - b);
            else if (a != null) {
                from = Math.min(a, body.length - 1);
                if (b != null) to = Math.min(b, body.length - 1);
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, length);
            }
        }
    }

    /** The names and values of a query string or form body, decoded. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toIntOr(String s, int fallback) {
        Integer v = toInt(s);
        return v == null ? fallback : v;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
