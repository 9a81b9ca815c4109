/*
 * Bridges the shared DeviceClient and the app. onCreate registers this service for notifications
 * and state changes, and a start intent makes the client connect. State changes become broadcasts
 * plus an access command, and each notification passes first to CommandHandler and then to
 * CommandBus. The same CommandHandler is stopped before every new connection and again on destroy,
 * where the listeners are removed before the client is closed.
 */
package com.lanrelix.dvt.jieli.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.listener.OnNotifyListener;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.lanrelix.dvt.jieli.device.cmd.CommandBus;
import com.lanrelix.dvt.jieli.device.cmd.CommandHandler;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.util.Dbug;

/**
 * Keeps the connection to the JL device. Started with service_command 1 and device_ip it connects
 * the shared client to that address; once connected it asks the device for access. Every reply and
 * event of the device goes to the CommandHandler (device state and the app's broadcasts) and then
 * to the screens through CommandBus. A connection that fails is broadcast as a connection timeout.
 */
public class CommunicationService extends Service implements OnNotifyListener, OnConnectStateListener {
    private static final int CMD_CONNECT_DEVICE = 1;
    private static final int CTP_PORT = 3333;
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String tag = getClass().getSimpleName();
    private CommandHandler mCommandHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the listeners are registered, so onNotify never finds the handler null.
        mCommandHandler = new CommandHandler(this);
        DeviceClient client = ClientManager.getClient();
        client.registerNotifyListener(this);
        client.registerConnectStateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing service_command extra reads as 0, so any start without command 1 only returns.
        if (intent != null && intent.getIntExtra("service_command", 0) == CMD_CONNECT_DEVICE) {
            String ip = intent.getStringExtra("device_ip");
            // A missing or empty device_ip skips the connect silently; no timeout broadcast is
            // sent for it.
            if (!TextUtils.isEmpty(ip)) {
                // The heartbeat of an earlier connection must not end this one.
                mCommandHandler.stopCommandHandler();
                Dbug.i(tag, "connect device " + ip);
                ClientManager.getClient().create(ip, CTP_PORT);
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // connection is only tried on an explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public void onStateChanged(int state) {
        Dbug.i(tag, "connect state " + state);
        if (state == DeviceClient.STATE_CONNECTED) {
            sendBroadcast(new Intent("com.jieli.dv.running2_ctp_connected"));
            // Access is requested only after the connected broadcast has gone out; the callback
            // treats code 1 as success and only logs anything else.
            ClientManager.getClient().send(new AppAccessCmd(), code -> {
                if (code != 1) Dbug.e(tag, "Send app access failed");
            });
        } else if (state == DeviceClient.STATE_CONNECT_FAILED) {
            // Any other state is only logged.
            sendBroadcast(new Intent("com.jieli.dv.running2_connection_timeout"));
        }
    }

    @Override
    public void onNotify(NotifyInfo info) {
        if (info == null) return;
        // A nonzero error type takes the error path, but both paths still reach CommandBus below,
        // so screens see error replies too.
        if (info.getErrorType() != 0) {
            mCommandHandler.handleErrorCommand(info);
        } else {
            mCommandHandler.handleCommand(info);
        }
        CommandBus.getInstance().notify(info);
    }

    @Override
    public void onDestroy() {
        // The client is shared and outlives this service, so the listeners come off before it is
        // closed to stop callbacks into a destroyed service.
        DeviceClient client = ClientManager.getClient();
        client.unregisterNotifyListener(this);
        client.unregisterConnectStateListener(this);
        mCommandHandler.stopCommandHandler();
        client.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so the service is driven only through start intents.
        return null;
    }
}
