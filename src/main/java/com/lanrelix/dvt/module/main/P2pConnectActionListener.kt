/*
 * Listener for a Wi-Fi P2P connect request: on success it only logs, and on failure it hands
 * control back to the activity's handler.
 */
package com.lanrelix.dvt.module.main

import android.net.wifi.p2p.WifiP2pManager

import com.lanrelix.dvt.jieli.util.Dbug

class P2pConnectActionListener(private val activity: JLMainActivity):WifiP2pManager.ActionListener {

    override fun onSuccess(){
        Dbug.i(activity.tag, "-onCallP2pPeersChanged- connectP2pDevice ok.");
    }

    /**
     * Removing pending what-0 messages first leaves exactly one queued, due 100 ms later.
     */
    override fun onFailure(i: Int) {
        activity.mHandler.removeMessages(0);
        activity.mHandler.sendEmptyMessageDelayed(0,100);
    }

}
