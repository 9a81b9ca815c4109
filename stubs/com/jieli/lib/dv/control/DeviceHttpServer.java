// Part of the JL stand-in: the device's HTTP server on 127.0.0.1:8080 (loopback only). GET/HEAD
// of the device description, the file lists and the files on the SD card, with byte ranges.
package com.jieli.lib.dv.control;

import com.jieli.lib.dv.control.utils.Dlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Serves HTTP GET and HEAD on loopback port 8080 from one accept thread, started at most once by
 * ensureStarted, and spawns one daemon thread per connection. The request's query is dropped and
 * its path URL-decoded. StandInDevice.httpResource then maps the path to null (404), to a String
 * sent as UTF-8 (JSON type for .json paths), or to a File. Files honour one bytes= Range header,
 * answering 206 with Content-Range, or 416 when start passes end. Other methods get 405, and each
 * socket closes after one response.
 */
final class DeviceHttpServer {
    static final int PORT = 8080;
    private static boolean started;

    private DeviceHttpServer() {
    }

    static synchronized void ensureStarted() {
        if (started) return;
        started = true;
        Thread t = new Thread(DeviceHttpServer::serve, "jl-stand-in-http");
        t.setDaemon(true);
        t.start();
    }

    private static void serve() {
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
            while (true) {
                Socket socket = server.accept();
                Thread t = new Thread(() -> handle(socket), "jl-stand-in-http-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            Dlog.e("DeviceHttpServer", "stopped: " + e);
        }
    }

    private static void handle(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            if (request == null) return;
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) range = line.substring(6).trim();
            }
            String[] parts = request.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1] : "/";
            int q = path.indexOf('?');
            if (q >= 0) path = path.substring(0, q);
            path = URLDecoder.decode(path, "UTF-8");
            OutputStream out = s.getOutputStream();
            Object resource = StandInDevice.get().httpResource(path);
            if (!method.equals("GET") && !method.equals("HEAD")) {
                head(out, "405 Method Not Allowed", "text/plain", 0, null);
            } else if (resource == null) {
                byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
                head(out, "404 Not Found", "text/plain", body.length, null);
                if (method.equals("GET")) out.write(body);
            } else if (resource instanceof String) {
                byte[] body = ((String) resource).getBytes(StandardCharsets.UTF_8);
                head(out, "200 OK", path.endsWith(".json") ? "application/json" : "text/plain", body.length, null);
                if (method.equals("GET")) out.write(body);
            } else {
                sendFile(out, (File) resource, range, method.equals("GET"));
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            Dlog.w("DeviceHttpServer", "request failed: " + e);
        }
    }

    private static void sendFile(OutputStream out, File file, String range, boolean body) throws IOException {
        long length = file.length(), start = 0, end = length - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            try {
                if (!r[0].isEmpty()) start = Long.parseLong(r[0]);
                if (r.length > 1 && !r[1].isEmpty()) end = Math.min(end, Long.parseLong(r[1]));
                if (r[0].isEmpty() && r.length > 1) start = Math.max(0, length - Long.parseLong(r[1]));
                partial = true;
            } catch (NumberFormatException ignored) {
            }
        }
        if (start > end && length > 0) {
            head(out, "416 Range Not Satisfiable", "text/plain", 0, "bytes */" + length);
            return;
        }
        long count = Math.max(0, end - start + 1);
        String name = file.getName().toLowerCase(Locale.US);
        String type = name.endsWith(".avi") ? "video/x-msvideo" : name.endsWith(".mov") ? "video/quicktime"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        head(out, partial ? "206 Partial Content" : "200 OK", type, count,
                partial ? "bytes " + start + "-" + end + "/" + length : null);
        if (!body) return;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buf = new byte[16 * 1024];
            while (count > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    private static void head(OutputStream out, String status, String type, long length, String contentRange)
            throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(length).append("\r\n")
                .append("Accept-Ranges: bytes\r\n");
        if (contentRange != null) h.append("Content-Range: ").append(contentRange).append("\r\n");
        h.append("Connection: close\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
