/*
 * Reads and sets STREAM_MUSIC, fetching the AudioManager again on each call. Volumes are in the
 * stream's own steps, from 0 to getMaxVolume.
 */
package com.lanrelix.dvt.util

import android.content.Context
import android.media.AudioManager

/**
 * The phone's music volume (the stream the live view and playback sound on).
 */
object VolumeUtil {
    private fun audio(context: Context) = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun getMaxVolume(context: Context): Int = audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    fun getCurrentVolume(context: Context): Int = audio(context).getStreamVolume(AudioManager.STREAM_MUSIC)

    fun setMusicVolume(context: Context, volume: Int) {
        // Flag 0 changes the volume without showing the system volume panel.
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }
}
