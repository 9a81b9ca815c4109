/*
 * Runs on the main looper: mBeat reposts itself every mPeriodMs and counts each keep-alive as
 * missed until resetTimeoutCount clears the count. With the defaults of 5 s and 6, an answer at
 * time T is followed by sends at T+5 through T+30, and the beat at T+35 declares the device lost.
 */
package com.lanrelix.dvt.jieli.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.util.Dbug;

/**
 * Sends a keep-alive to the device every period; each answer (resetTimeoutCount) clears the count
 * of unanswered ones. When timeout keep-alives in a row go unanswered the device is taken as lost:
 * the heartbeat-timeout broadcast is sent and the task stops.
 */
public class HeartbeatTask {
    private final String tag = getClass().getSimpleName();
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mPeriodMs = 5000;
    private int mTimeout = 6;
    private int mMissed;
    private boolean isRunning;

    private final Runnable mBeat = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) return;
            if (mMissed >= mTimeout) {
                Dbug.w(tag, "heartbeat timeout after " + mMissed + " keep-alives");
                stopRunning();
                mContext.sendBroadcast(new Intent("com.jieli.dv.running2_heartbeat_timeout"));
                return;
            }
            // Counted before any reply arrives, and only resetTimeoutCount undoes it, so a failed
            // send also counts as missed.
            mMissed++;
            ClientManager.getClient().send(new KeepAliveCmd(), code -> {
                if (code != 1) Dbug.e(tag, "Send keep-alive failed");
            });
            mHandler.postDelayed(this, mPeriodMs);
        }
    };

    public HeartbeatTask(Context context) {
        mContext = context.getApplicationContext();
    }

    public void start() {
        if (isRunning) return;
        isRunning = true;
        mMissed = 0;
        // The first keep-alive goes out one period after start, not immediately.
        mHandler.postDelayed(mBeat, mPeriodMs);
    }

    /**
     * @param period  seconds between keep-alives (at least 1)
     * @param timeout unanswered keep-alives that mean the device is lost
     */
    public void setPeriodAndTimeout(int period, int timeout) {
        // Values below 1 are raised to 1: period 0 gives 1000 ms, and timeout 0 gives 1.
        mPeriodMs = Math.max(1, period) * 1000L;
        mTimeout = Math.max(1, timeout);
        if (isRunning) {
            // Reposting drops the pending beat, so the new period applies from now instead of
            // after the old delay.
            mHandler.removeCallbacks(mBeat);
            mHandler.postDelayed(mBeat, mPeriodMs);
        }
    }

    public void resetTimeoutCount() {
        mMissed = 0;
    }

    public void stopRunning() {
        isRunning = false;
        mHandler.removeCallbacks(mBeat);
    }
}
