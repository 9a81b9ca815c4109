/*
 * Runs a UDP packet-loss measurement on a fixed local port. start opens a broadcast-enabled socket
 * and launches a StatisticsReceiver thread on it, and stop halts that thread before closing the
 * socket. Results and errors reach the OnLossListener given at construction, on the receiver
 * thread.
 */
package com.lanrelix.dvt.jieli.device.debug;

import java.io.IOException;
import java.net.DatagramSocket;

public final class LossStatistics implements IStatistics {
    static final int DEBUG_PORT = 3889;
    private OnLossListener onLossListener;
    private StatisticsReceiver statisticsReceiver;

    private DatagramSocket mSocket;

    public LossStatistics(OnLossListener listener) {
        onLossListener = listener;
    }

    @Override
    public void start() {
        createUdpSocket();
        startReceiver();
    }

    @Override
    public void stop() {
        // Stopping first marks the thread as done, so the exception from closing the socket under
        // its blocked receive ends the loop instead of leading to another wait.
        stopReceiver();
        closeUdpSocket();
    }

    private void createUdpSocket() {
        if (mSocket == null) {
            try {
                mSocket = new DatagramSocket(DEBUG_PORT);
                //配置mSocket
                mSocket.setBroadcast(true);
                mSocket.setReuseAddress(true);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure mSocket stays null, so the receiver gets a null reference and exits
                // on its first pass through the loop.
                mSocket = null;
            }
        }
    }

    private void closeUdpSocket() {
        if (mSocket != null) {
            if (!mSocket.isClosed()) {
                mSocket.close();
            }
            mSocket = null;
        }
    }

    private void startReceiver() {
        if (statisticsReceiver == null) {
            statisticsReceiver = new StatisticsReceiver(mSocket, onLossListener);
            statisticsReceiver.start();
        }
    }

    private void stopReceiver() {
        if (statisticsReceiver != null) {
            statisticsReceiver.stopRunning();
            statisticsReceiver = null;
        }
    }
}
