/*
 * Drives the on-screen debug overlay for live video. start begins packet-loss statistics, counts
 * frames arriving from the registered stream, and schedules a once-per-second handler message that
 * writes the count to the video view's HUD as FPS and then resets it. Loss reports arrive on the
 * receiver thread and are posted to the handler before they update the HUD rows. stop removes the
 * listener, the timer and the statistics, while destroy also drops the statistics object and
 * detaches the HUD. start calls lossStatistics without a null check, so it must not follow
 * destroy.
 */
package com.lanrelix.dvt.jieli.device.debug;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.jieli.lib.dv.control.base.IClient;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.kailong.dvt.R;

import java.lang.ref.WeakReference;

public final class VideoDebug implements IVideoDebug {
    private static final int MSG_UPDATE_FRAME_COUNT = 0x65;
    private String tag = getClass().getSimpleName();
    private int mFrameRateCount;
    private WeakReference<IClient> streamWeakReference;
    private boolean isDebugging = false;
    private IjkVideoView mVideoView;

    @Override
    public void show(View debugUiView) {
        if (debugUiView.getVisibility() != View.VISIBLE) {
            debugUiView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide(View debugUiView) {
        if (debugUiView.getVisibility() != View.GONE) {
            debugUiView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDebugging() {
        return isDebugging;
    }

    @Override
    public void setIjkVideoView(IjkVideoView ijkVideoView) {
        mVideoView = ijkVideoView;
    }

    @Override
    public void setStream(IClient stream) {
        streamWeakReference = new WeakReference<>(stream);
    }

    @Override
    public void start() {
        Dbug.w(tag, "start......");
        mFrameRateCount = 0;
        lossStatistics.start();
        if (streamWeakReference != null && streamWeakReference.get() != null) {
            streamWeakReference.get().registerStreamListener(realtimePlayerListener);
        } else {
            // A missing stream is only logged as a stack trace; the statistics and the FPS timer
            // still start.
            try {
                throw new IllegalAccessException("No stream for debug!");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Removing pending messages first keeps repeated start calls from running two one-second
        // loops.
        handler.removeMessages(MSG_UPDATE_FRAME_COUNT);
        handler.sendEmptyMessage(MSG_UPDATE_FRAME_COUNT);
        isDebugging = true;
    }

    @Override
    public void stop() {
        Dbug.w(tag, "stop......");
        isDebugging = false;
        mFrameRateCount = 0;
        handler.removeMessages(MSG_UPDATE_FRAME_COUNT);
        if (streamWeakReference != null && streamWeakReference.get() != null) {
            streamWeakReference.get().unregisterStreamListener(realtimePlayerListener);
        }
        if (lossStatistics != null) {
            lossStatistics.stop();
        }
    }

    @Override
    public void destroy() {
        if (streamWeakReference != null) {
            streamWeakReference.clear();
        }
        // Clearing all messages ends the self-rescheduling FPS loop.
        handler.removeCallbacksAndMessages(null);
        lossStatistics = null;
        isDebugging = false;
        if (mVideoView != null) {
            mVideoView.setHudView(null);
        }
    }

    private void updateDropping(int currentLostCount, int totalLostCount) {
        // Reports arriving after stop are ignored.
        if (mVideoView == null || !isDebugging()) return;
        mVideoView.getHudView().setRowValue(R.string.drop_packet_count, "" + currentLostCount);
        mVideoView.getHudView().setRowValue(R.string.drop_packet_sum, "" + totalLostCount);
    }

    private final OnRealTimeListener realtimePlayerListener = new OnRealTimeListener() {

        @Override
        public void onVideo(final int type, final int channel, final byte[] data, long sequence, final long timestamp) {
            // Called for every video frame from the stream; the handler reads and resets this
            // count each second, so 25 frames arriving within one tick show as 25.
            mFrameRateCount++;
        }
    };

    private final OnLossListener onLossListener = new OnLossListener() {
        @Override
        public void onResponse(final int currentLostCount, final int totalLostCount) {
            // Posting moves the HUD update onto the handler's thread, since this callback runs on
            // the receiver thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateDropping(currentLostCount, totalLostCount);
                }
            });
        }

        @Override
        public void onError(String msg) {
            Dbug.w(tag, "Loss statistics: onError=\n" + msg);
        }
    };

    /**
     * Built with the constructing thread's looper, so HUD updates run there; the callback re-sends
     * its message every 1000 ms until it is removed.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (MSG_UPDATE_FRAME_COUNT == msg.what) {
                if (mVideoView != null && mVideoView.getHudView() != null) {
                    mVideoView.getHudView().setRowValue(R.string.fps, "" + mFrameRateCount);
                    mFrameRateCount = 0;
                }
                handler.sendEmptyMessageDelayed(MSG_UPDATE_FRAME_COUNT, 1000);
            }
            return false;
        }
    });

    /**
     * Declared after onLossListener, whose initializer runs first in textual order, so the
     * listener passed here is non-null.
     */
    private LossStatistics lossStatistics = new LossStatistics(onLossListener);
}
