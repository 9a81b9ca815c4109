package com.lanrelix.dvt.yz.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import com.lanrelix.dvt.api.NetClient;

/**
 * Every socket write, connect and close runs on one HandlerThread; the blocking read runs on its
 * own thread and hands reconnects back to it. Because of this, the fields need no locking.
 */
public class SocketClientManager {
    private static final String TAG = "SocketClientManager";
    private static final long HEARTBEAT_INTERVAL = 10 * 1000;
    private static final long RECONNECT_BASE_DELAY = 1000;

    private String host;

    private TcpClientCallback callback;
    private int port;
    private volatile boolean running = false;
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private int reconnectAttempts = 0;
    // 所有 IO 操作都在此线程的 Handler 上执行
    private HandlerThread ioThread;
    private Handler ioHandler;

    public SocketClientManager(String host, int port) {
        // The host goes through the app's address setting, like the HTTP requests to the device.
        this.host = URI.create(NetClient.mapUrl("tcp://" + host + ":" + port)).getHost();
        this.port = port;
    }

    public void setCallback(TcpClientCallback callback) {
        this.callback = callback;
    }

    public void start() {
        running = true;
        // HandlerThread 确保所有 socket 操作串行化
        ioThread = new HandlerThread("SocketIOThread");
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());
        ioHandler.post(this::connect);
    }

    public void stop() {
        running = false;
        // Closing is posted so it runs on the IO thread after already-queued work. quitSafely then
        // ends the thread once due messages are done.
        ioHandler.post(() -> {
            try {
                if (socket != null) socket.close();
            } catch (Exception ignored) {
            }
            ioThread.quitSafely();
        });
    }

    private void connect() {
        // A delayed connect can still fire after stop(), so it must do nothing then.
        if (!running) return;
        try {
            socket = new Socket();
            // Gives up after 5000 ms. Failure falls through to the backoff reconnect.
            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setTcpNoDelay(true);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            // A successful connect resets the backoff, so the next failure waits 2 s again.
            reconnectAttempts = 0;
            // 启动读取与心跳
            new Thread(this::readLoop, "SocketReadThread").start();
            scheduleHeartbeat();
        } catch (Exception e) {
            Log.e(TAG, "连接失败，准备重连", e);
            scheduleReconnect();
        }
    }

    private void readLoop() {
        byte[] buf = new byte[1024];
        final Socket readSocket = socket;
        final InputStream input = in;
        try {
            while (running) {
                // This blocks the read thread until data arrives, the stream ends or an error
                // occurs. Tasks posted to ioHandler keep running meanwhile.
                int len = input.read(buf);
                if (len == -1) break;
                // Each read is decoded on its own without framing. One callback may carry part of
                // a message or several messages.
                String msg = new String(buf, 0, len, "UTF-8");
                if (callback != null) {
                    callback.onMessageReceived(msg);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "读取异常", e);
        } finally {
            // Any exit from the loop reconnects on the IO thread, whether from end of stream or an
            // error, unless a newer socket already replaced this one.
            // scheduleReconnect does nothing once stopped.
            ioHandler.post(() -> {
                if (socket == readSocket) scheduleReconnect();
            });
        }
    }

    public void send(String msg) {
        ioHandler.post(() -> {
            try {
                if (out != null) {
                    out.write(msg.getBytes("UTF-8"));
                    out.flush();
                }
            } catch (Exception e) {
                Log.e(TAG, "发送失败", e);
                scheduleReconnect();
            }
        });
    }

    private void scheduleHeartbeat() {
        ioHandler.postDelayed(() -> {
            // The chain stops once running is false; each beat schedules the next.
            if (running) {
                send("HEARTBEAT");
                scheduleHeartbeat();
            }
        }, HEARTBEAT_INTERVAL);
    }

    private void scheduleReconnect() {
        if (!running) return;
        // Delay doubles with each attempt and is capped at 2^6. For example, attempt 1 gives 2000
        // ms, attempt 2 gives 4000 ms, and attempt 6 or later gives 64000 ms.
        long delay = RECONNECT_BASE_DELAY * (1 << Math.min(++reconnectAttempts, 6));
        ioHandler.postDelayed(this::connect, delay);
    }

}
