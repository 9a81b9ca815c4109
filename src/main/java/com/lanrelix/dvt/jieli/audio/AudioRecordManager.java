/*
 * Runs one AudioRecord at a time on its own thread: startRecord begins it, stopRecord ends it, and
 * release also drops the listener and the shared instance. The volatile flag is the only signal
 * between the caller's thread and the reading loop.
 */
package com.lanrelix.dvt.jieli.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the phone's microphone (8 kHz, mono, 16-bit PCM) for the talk to the device and hands
 * each buffer, with its loudness in dB, to the listener on the recording thread.
 */
public final class AudioRecordManager {
    private static final int SAMPLE_RATE = 8000;
    private static AudioRecordManager instance;
    private RecorderListener mListener;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean isRecording;

    public interface RecorderListener {
        void onRecord(byte[] data, int dB);
    }

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) instance = new AudioRecordManager();
        return instance;
    }

    public void setRecordListener(RecorderListener listener) {
        mListener = listener;
    }

    /**
     * 1 when recording started (or already runs), 0 when the microphone can't be opened.
     */
    public synchronized int startRecord() {
        if (isRecording) return 1;
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the format is unsupported. The
        // fallback of 8000 / 5 = 1600 bytes is 800 samples, which is 0.1 s of 16-bit mono.
        if (size <= 0) size = SAMPLE_RATE / 5;
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.release();
                mAudioRecord = null;
                return 0;
            }
            mAudioRecord.startRecording();
        } catch (RuntimeException e) {
            mAudioRecord = null;
            return 0;
        }
        isRecording = true;
        final AudioRecord record = mAudioRecord;
        final int bufferSize = size;
        mThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (isRecording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) continue;
                // Each callback gets a fresh array of exactly the bytes read, because buffer is
                // reused by the next read.
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                // The listener is read once into a local, so a listener cleared by release between
                // the check and the call is never dereferenced as null.
                RecorderListener listener = mListener;
                if (listener != null) listener.onRecord(data, decibel(data));
            }
        }, "AudioRecordManager");
        mThread.start();
        return 1;
    }

    private static int decibel(byte[] pcm) {
        long sum = 0;
        int samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            // Samples are little-endian 16-bit: the low byte is masked to 0-255 and the high byte
            // keeps its sign. An odd last byte is ignored.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0 || sum == 0) return 0;
        // Returns the mean square in dB. Samples all at ±1000 give 10 * log10(1,000,000) = 60,
        // full scale gives about 90, and silence gives 0.
        return (int) (10 * Math.log10((double) sum / samples));
    }

    public synchronized void stopRecord() {
        // The flag is cleared first so the loop exits. stopRecord does not wait for the thread to
        // finish.
        isRecording = false;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mThread = null;
    }

    public void release() {
        stopRecord();
        mListener = null;
        instance = null;
    }
}
