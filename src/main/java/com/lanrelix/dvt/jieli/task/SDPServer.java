/*
 * A background thread accepts loopback connections one at a time, writes the text built by
 * description() and closes each connection, so every client gets the settings current at that
 * moment. The setters write volatile fields and may be called while it runs. stopRunning() closes
 * the server socket to break out of accept().
 */
package com.lanrelix.dvt.jieli.task;

import com.lanrelix.dvt.jieli.util.Dbug;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves, on a loopback TCP port, the session description (SDP) of the device's live stream, so
 * the player opened on tcp://127.0.0.1:port receives the RTP video and audio the device sends to
 * the local RTP ports. Format 1 is H.264, any other value JPEG; the audio is 16-bit PCM.
 */
public class SDPServer extends Thread {
    private final String tag = getClass().getSimpleName();
    private final int mPort;
    private final int mFormat;
    private volatile int mFrameRate = 30;
    private volatile int mSampleRate = 8000;
    private volatile int mRtpVideoPort = 6666;
    private volatile int mRtpAudioPort = 1234;
    private volatile boolean isRunning = true;
    private ServerSocket mServerSocket;

    public SDPServer(int port, int format) {
        super("SDPServer");
        mPort = port;
        mFormat = format;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setRtpVideoPort(int port) {
        mRtpVideoPort = port;
    }

    public void setRtpAudioPort(int port) {
        mRtpAudioPort = port;
    }

    private String description() {
        // Payload type 26 is the static JPEG type and needs no rtpmap; 96 is dynamic, so H.264 is
        // named with its 90 kHz clock.
        String video = mFormat == 1
                ? "m=video " + mRtpVideoPort + " RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                : "m=video " + mRtpVideoPort + " RTP/AVP 26\r\n";
        return "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=live\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
                + video + "a=framerate:" + mFrameRate + "\r\n"
                + "m=audio " + mRtpAudioPort + " RTP/AVP 97\r\na=rtpmap:97 L16/" + mSampleRate + "/1\r\n";
    }

    @Override
    public void run() {
        // Binds to the loopback address only, with a backlog of one waiting client.
        try (ServerSocket serverSocket = new ServerSocket(mPort, 1, InetAddress.getLoopbackAddress())) {
            mServerSocket = serverSocket;
            while (isRunning) {
                // try-with-resources closes each connection right after the write, and the close
                // ends the text for the reader.
                try (Socket socket = serverSocket.accept()) {
                    OutputStream out = socket.getOutputStream();
                    out.write(description().getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // Closing the socket from stopRunning also lands here, but isRunning is already false
            // then, so it is not logged.
            if (isRunning) Dbug.e(tag, "SDP server stopped: " + e.getMessage());
        }
    }

    public void stopRunning() {
        isRunning = false;
        ServerSocket serverSocket = mServerSocket;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
