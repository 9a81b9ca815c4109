/*
 * Singleton holding one SoundPool with the camera click sound stored under key 1. init must run
 * before play, and after release, init is needed again.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.kailong.dvt.R;

public class SoundPoolHelper {
    private SoundPool soundpool;
    private SparseIntArray sparseIntArray;
    private static final SoundPoolHelper ourInstance = new SoundPoolHelper();

    public static SoundPoolHelper getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        sparseIntArray = new SparseIntArray();
        // Allows at most one stream to play at a time.
        soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        int id = soundpool.load(context.getApplicationContext(), R.raw.camera_click, 1);
        sparseIntArray.put(1, id);
    }

    public void play() {
        // Plays at full volume on both channels with priority 10, no loop and normal rate.
        soundpool.play(sparseIntArray.get(1), 1, 1, 10, 0, 1);
    }

    public void release() {
        if (null != soundpool) {
            sparseIntArray.clear();
            sparseIntArray = null;
            soundpool.release();
            soundpool = null;
        }
    }
}
