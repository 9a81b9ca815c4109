/*
 * Background thread that listens on the shared UDP socket for device messages and drives a
 * packet-loss test. A start message carrying a length and an interval launches a
 * StatisticsResponder that sends test packets back to the sender. A report message carrying
 * lost-packet counts is passed to the OnLossListener. Socket and listener are held weakly, so the
 * loop ends once the socket reference has been cleared, and stopRunning also halts the responder.
 */
package com.lanrelix.dvt.jieli.device.debug;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.util.Dbug;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StatisticsReceiver extends Thread {
    static final String DEBUG_SEND_FLAG = "UX_DATA";
    static final String DEBUG_RESULT_FLAG = "UX_REPORT";
    static final String DEBUG_START_FLAG = "UX_SEND_LEN";
    static final String MSSDP_NOTIFY_FLAG = "MSSDP_NOTIFY ";
    /**
     * Largest UDP payload over IPv4; a larger requested length aborts the test.
     */
    private static final int MAX_DATAGRAM_DATA_LEN = 65507;
    private String tag = getClass().getSimpleName();
    private volatile boolean isRunning = false;
    private WeakReference<DatagramSocket> socketWeakReference;
    private WeakReference<OnLossListener> listenerWeakReference;
    private StatisticsResponder statisticsResponder;
    private Pattern pattern;

    StatisticsReceiver(DatagramSocket socket, OnLossListener listener) {
        this.socketWeakReference = new WeakReference<>(socket);
        this.listenerWeakReference = new WeakReference<>(listener);
        // Matches optionally signed integers; parsing takes the first and then the second match in
        // the text.
        pattern = Pattern.compile("[-|+]?[0-9]+");
    }

    void stopRunning() {
        isRunning = false;
        stopResponder();
    }

    @Override
    public void run() {
        Dbug.i(tag, "StatisticsReceiver running...");
        isRunning = true;
        while (isRunning) {
            parseDataReceived();
        }
        Dbug.w(tag, "StatisticsReceiver exit...");
    }

    private void startResponder(String ip, int sendDataLen, int sendDataInterval) {
        if (statisticsResponder == null) {
            statisticsResponder = new StatisticsResponder(socketWeakReference.get(), ip, sendDataLen, sendDataInterval);
            statisticsResponder.start();
        }
    }

    private void stopResponder() {
        if (statisticsResponder != null) {
            statisticsResponder.stopRunning();
            statisticsResponder = null;
        }
    }

    private void parseDataReceived() {
        final byte[] receiveData = new byte[5 * 1024];
        if (socketWeakReference.get() == null) {
            isRunning = false;
            return;
        }
        final DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
        try {
            // Blocks until a datagram arrives; if receiving fails, the buffer stays zero-filled,
            // trims to an empty string and is ignored below.
            socketWeakReference.get().receive(receivePacket); //阻塞接收
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = receivePacket.getData();
        if (data != null && data.length != 0) {
            String s = new String(receivePacket.getData()).trim();
            // Only messages containing the notify prefix are handled; everything else is dropped
            // silently.
            if (!s.contains(MSSDP_NOTIFY_FLAG)) return;
            Matcher matcher = pattern.matcher(s);
            // Start is checked before report, so a message containing both flags is treated as a
            // start.
            if (s.contains(DEBUG_START_FLAG)) { // 开始发包
                int sendDataLen = 0, sendDataInterval = 0;
                //parse sendDataLen
                if (matcher.find() && TextUtils.isDigitsOnly(matcher.group())) {
                    // Signed values fail isDigitsOnly and keep 0. Digits that overflow int become
                    // -1, for example 99999999999. Either way the message lands in the error
                    // branch below.
                    sendDataLen = parseNumber(matcher.group(), -1);
                }
                //parse sendDataInterval
                if (matcher.find() && TextUtils.isDigitsOnly(matcher.group())) {
                    sendDataInterval = parseNumber(matcher.group(), -1);
                }
                InetAddress address = receivePacket.getAddress();
                if (address == null) {
                    notifyErrorEvent("InetAddress is null");
                    return;
                }
                // Example: values 1024 and 100 start a responder that sends 1024-byte payloads
                // every 100 ms, while a length of 70000 stops the thread with an error.
                if (sendDataLen > MAX_DATAGRAM_DATA_LEN) {
                    stopRunning();
                    notifyErrorEvent("sendDataLen:" + sendDataLen + ">" + MAX_DATAGRAM_DATA_LEN);
                } else if (sendDataInterval > 0 && sendDataLen > 0) {
                    // startResponder ignores repeats while a responder exists, so duplicate start
                    // messages do not spawn extra senders.
                    startResponder(address.getHostAddress(), sendDataLen, sendDataInterval);
                } else {
                    stopRunning();
                    notifyErrorEvent("sendDataLen:" + sendDataLen + "<=0,sendDataInterval:" + sendDataInterval + "<=0");
                }
            } else if (s.contains(DEBUG_RESULT_FLAG)) {// 获取丢包率结果
                int currLostCount = 0, lostCountSum = 0;
                //parse currLostCount
                if (matcher.find()) {
                    // Missing or unparsable counts default to 0. For example, numbers 3 and 17
                    // give onResponse(3, 17), called on this thread.
                    currLostCount = parseNumber(matcher.group(), 0);
                }
                //parse lostCountSum
                if (matcher.find()) {
                    lostCountSum = parseNumber(matcher.group(), 0);
                }
                if (listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onResponse(currLostCount, lostCountSum);
                }
            } else {
                // Notify messages carrying neither flag are reported as errors with their full
                // text.
                notifyErrorEvent(s);
            }
        }
    }

    private static int parseNumber(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void notifyErrorEvent(String msg) {
        if (listenerWeakReference.get() != null) {
            listenerWeakReference.get().onError(msg);
        }
    }
}
