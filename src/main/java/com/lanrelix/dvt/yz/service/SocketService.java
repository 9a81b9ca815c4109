/*
 * Runs as a foreground service that owns one SocketClientManager for its whole lifetime. onCreate
 * registers the notification channel, goes foreground, then starts the client; onDestroy stops it.
 * Text read from the socket passes through the callback field to whatever TcpClientCallback the
 * static ServiceConnectionImpl holds, and sendMessage queues text onto the client's IO thread.
 */
package com.lanrelix.dvt.yz.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

public class SocketService extends Service {
    private static final String TAG = "SocketService";
    private static final String CHANNEL_ID = "tcp_service_channel";

    private SocketClientManager clientManager;

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private static SocketService instance;
    /**
     * Shared across instances; created on the first getServiceConnection call and kept afterwards.
     */
    private static ServiceConnectionImpl conn;

    private TcpClientCallback callback = new TcpClientCallback(){

        @Override
        public void onMessageReceived(String message) {
            // Runs on the socket read thread, not the main thread; messages are dropped while no
            // connection callback is set.
            if(conn!=null&&conn.getCallback()!=null){
                conn.getCallback().onMessageReceived(message);
            }
        }
    };

    public class TcpBinder extends Binder {
        public SocketService getService() { return SocketService.this; }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TcpBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // On API 26 and later the channel must exist before the notification that names CHANNEL_ID
        // is posted.
        createNotificationChannel();
        // 构建一个前台通知
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("TCP 长连接服务")
                .setContentText("正在保持与服务器连接…")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .build();

        startForeground(1, notification);

        // 实例化并启动 TCP 客户端
        clientManager = new SocketClientManager( "192.168.169.1", 5000);
        clientManager.setCallback(callback);
        clientManager.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop queues the socket close and thread quit behind any sends already posted.
        if (clientManager != null) {
            clientManager.stop();
        }
        instance = null;
    }

    public void sendMessage(String msg) {
        if (clientManager != null) {
            clientManager.send(msg);
        }
    }

    public static ServiceConnection getServiceConnection(TcpClientCallback callback){
         // Only the first callback passed is kept; later calls return the same connection still
         // holding it, whatever callback they pass.
         if(conn == null){
             conn = new ServiceConnectionImpl(callback);
         }
         return conn;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "TCP 服务通道",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("用于 TCP 长连接服务的通知通道");
            NotificationManager nm = getSystemService(NotificationManager.class);
            nm.createNotificationChannel(channel);
        }
    }
}
