/*
 * Carries the TcpClientCallback that SocketService forwards received socket text to; its connect
 * and disconnect hooks take no action.
 */
package com.lanrelix.dvt.yz.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionImpl implements ServiceConnection {

    /**
     * Set once in the constructor and read for every incoming message.
     */
    private TcpClientCallback callback;

    public ServiceConnectionImpl(TcpClientCallback callback){
        this.callback = callback;
    }

    public TcpClientCallback getCallback() {
        return callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
