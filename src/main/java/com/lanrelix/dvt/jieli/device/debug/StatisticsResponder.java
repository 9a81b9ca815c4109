/*
 * Thread that repeatedly sends test datagrams to the address that requested the packet-loss test,
 * on the shared debug port, pausing the requested interval in milliseconds between sends. Each
 * packet is a text header with an increasing sequence number followed by dataLen payload bytes.
 * stopRunning ends the loop after the current sleep.
 */
package com.lanrelix.dvt.jieli.device.debug;

import android.os.SystemClock;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public final class StatisticsResponder extends Thread {
    private String tag = getClass().getSimpleName();
    private WeakReference<DatagramSocket> socketWeakReference;
    private volatile boolean isRunning = false;
    private int dataLen, interval;
    private InetAddress mInetAddress;
    private int mSeq = 0;

    StatisticsResponder(DatagramSocket socket, String ip, int sendDataLen, int sendDataInterval) {
        this.socketWeakReference = new WeakReference<>(socket);
        this.dataLen = sendDataLen;
        this.interval = sendDataInterval;
        try {
            // If the host lookup fails, mInetAddress stays null and createPacket returns null, so
            // the loop only sleeps without sending.
            this.mInetAddress = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        isRunning = true;
        while (isRunning) {
            DatagramPacket packet = createPacket();
            if (packet != null && socketWeakReference.get() != null) {
                try {
                    socketWeakReference.get().send(packet);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SystemClock.sleep(interval);
        }
    }

    private DatagramPacket createPacket() {
        if (dataLen <= 0 || mInetAddress == null) return null;
        // The sequence starts at 1. For example, seq 5 gives the header "MSSDP_NOTIFY UX_DATA:5 "
        // of 23 bytes, so 1024 payload bytes make a 1047-byte packet.
        mSeq++;
        final byte[] headContent = (StatisticsReceiver.MSSDP_NOTIFY_FLAG + StatisticsReceiver.DEBUG_SEND_FLAG + ":" + mSeq + " ").getBytes();
        byte[] dataContent = new byte[dataLen];
        for (int i = 0; i < dataLen; i++) {
            dataContent[i] = (byte) new Random(100).nextInt();
        }
        byte[] msgBuf = new byte[headContent.length + dataContent.length];
        System.arraycopy(headContent, 0, msgBuf, 0, headContent.length);
        System.arraycopy(dataContent, 0, msgBuf, headContent.length, dataLen);
        return new DatagramPacket(msgBuf, msgBuf.length, mInetAddress, LossStatistics.DEBUG_PORT);
    }

    void stopRunning() {
        isRunning = false;
    }
}
