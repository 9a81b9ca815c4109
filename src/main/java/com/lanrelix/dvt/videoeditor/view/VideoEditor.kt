/*
 * setVideoURI reads the duration, resets the range bar and hands the uri to the timeline strip and
 * the player. The range bar's callback turns its fractions into startMs and endMs, which bound
 * playback and the position bar. Playing posts progressTick every 100 ms until the video pauses or
 * reaches endMs. onSaveClicked fixes the marks and the output name, then runs the trim on a new
 * thread through VideoOptions. onPause, onResume and destroy serve the host's lifecycle.
 */
package com.lanrelix.dvt.videoeditor.view

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.jieli.stream.dv.databinding.ViewTrimmerBinding
import com.lanrelix.dvt.videoeditor.interfaces.OnVideoEditedListener
import com.lanrelix.dvt.videoeditor.interfaces.OnVideoListener
import com.lanrelix.dvt.videoeditor.utils.VideoOptions
import java.io.File
import java.util.Locale

/**
 * Video trimmer: plays a video file, lets the user set two marks on its timeline and, on save,
 * copies the part between them into a new file in the destination folder (FFmpeg stream copy,
 * so the source bitrate is kept). Results go to the OnVideoEditedListener.
 */
class VideoEditor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ViewTrimmerBinding.inflate(LayoutInflater.from(context), this, true)
    private var editedListener: OnVideoEditedListener? = null
    private var videoListener: OnVideoListener? = null
    private var source: Uri? = null
    private var destinationPath = ""
    /**
     * All times are in milliseconds. endMs starts as the full duration, and a duration of 0 means
     * it could not be read.
     */
    private var durationMs = 0
    private var minDurationMs = 0
    private var startMs = 0
    private var endMs = 0

    /** While playing, keeps the position bar in step and stops at the end mark. */
    private val progressTick = object : Runnable {
        override fun run() {
            val position = binding.videoLoader.currentPosition
            // Playback is checked every tick, so it can run past the end mark by up to about one
            // 100 ms tick before it stops.
            if (position >= endMs) pause()
            showPosition(position)
            // Rescheduling only while playing ends the loop by itself once a pause or completion
            // stops the video.
            if (binding.videoLoader.isPlaying) postDelayed(this, 100)
        }
    }

    init {
        // The position bar runs from 0 to 1000 across the selection, not across the whole video.
        binding.handlerTop.max = 1000
        binding.videoLoader.setOnPreparedListener {
            // Preparing can finish after the marks are set, so the player jumps to startMs rather
            // than staying at 0.
            binding.videoLoader.seekTo(startMs)
            videoListener?.onVideoPrepared()
        }
        binding.videoLoader.setOnCompletionListener { pause() }
        binding.layoutSurfaceView.setOnClickListener { if (binding.videoLoader.isPlaying) pause() else play() }
        binding.timeLineBar.setOnRangeChangeListener { start, end ->
            pause()
            // Fractions 0.25 and 0.75 on a 60000 ms video give startMs 15000 and endMs 45000.
            startMs = (start * durationMs).toInt()
            endMs = (end * durationMs).toInt()
            binding.videoLoader.seekTo(startMs)
            showPosition(startMs)
            showSelection()
        }
        binding.handlerTop.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek, so the bar's own updates from showPosition do not loop
                // back into a seek. Progress 500 with marks 15000 to 45000 seeks to 30000.
                if (fromUser) binding.videoLoader.seekTo(startMs + (endMs - startMs) * progress / 1000)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = pause()

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setOnTrimVideoListener(listener: OnVideoEditedListener): VideoEditor {
        editedListener = listener
        return this
    }

    fun setOnVideoListener(listener: OnVideoListener): VideoEditor {
        videoListener = listener
        return this
    }

    /** Loads the video file at [uri] (a path or a file:// uri) and selects all of it. */
    fun setVideoURI(uri: Uri): VideoEditor {
        source = uri
        // The duration is read from uri.path; when it cannot be read it is 0, and every mark then
        // computes to 0.
        durationMs = readDuration(uri.path)
        startMs = 0
        endMs = durationMs
        binding.timeLineBar.reset()
        // Reapplied for each video because the gap is a fraction of this video's duration.
        applyMinDuration()
        binding.timeLineView.setVideo(uri)
        binding.videoLoader.setVideoURI(uri)
        showPosition(0)
        showSelection()
        return this
    }

    /** Kept for the callers; a stream copy keeps the source bitrate. */
    fun setBitrate(bitrate: Int): VideoEditor = this

    fun setVideoInformationVisibility(visible: Boolean): VideoEditor {
        binding.textTimeSelection.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /** The marks stay at least [seconds] apart. */
    fun setMinDuration(seconds: Int): VideoEditor {
        minDurationMs = seconds * 1000
        applyMinDuration()
        return this
    }

    /** Folder that receives the trimmed file. */
    fun setDestinationPath(path: String): VideoEditor {
        destinationPath = path
        return this
    }

    /** Writes the selected part on a worker thread; the listener reports start, progress and result. */
    fun onSaveClicked() {
        val input = source?.path ?: return
        pause()
        val folder = File(destinationPath)
        folder.mkdirs()
        // The output keeps the input's extension, or mp4 when there is none, and the millisecond
        // stamp keeps saves made in different milliseconds apart.
        val output = File(folder, "trim_${System.currentTimeMillis()}.${File(input).extension.ifEmpty { "mp4" }}")
        val listener = editedListener
        // The marks and the listener are copied before the thread starts, so moving the marks
        // during a trim does not change the running job.
        val start = startMs
        val end = endMs
        listener?.onTrimStarted()
        Thread {
            // The length is at least 1 ms, and the times are passed as seconds, so 15000 becomes
            // 15.000.
            VideoOptions().trimAndCropVideo(
                maxOf(1, end - start).toLong(), seconds(start), seconds(end),
                input, output.path, Uri.fromFile(output), listener
            )
        }.start()
    }

    fun onCancelClicked() {
        pause()
        editedListener?.cancelAction()
    }

    fun onPause() = pause()

    fun onResume() {
        binding.videoLoader.seekTo(binding.videoLoader.currentPosition)
    }

    fun destroy() {
        removeCallbacks(progressTick)
        binding.videoLoader.stopPlayback()
    }

    private fun play() {
        // Playing from outside the selection, including from exactly endMs, restarts at startMs.
        if (binding.videoLoader.currentPosition !in startMs until endMs) binding.videoLoader.seekTo(startMs)
        binding.videoLoader.start()
        binding.iconVideoPlay.visibility = View.GONE
        // Removing any pending tick first stops a second play from running two ticks at once.
        removeCallbacks(progressTick)
        post(progressTick)
    }

    private fun pause() {
        if (binding.videoLoader.isPlaying) binding.videoLoader.pause()
        binding.iconVideoPlay.visibility = View.VISIBLE
        removeCallbacks(progressTick)
    }

    private fun applyMinDuration() {
        // A 3 s minimum on a 60000 ms video gives a gap of 0.05; an unknown duration leaves the
        // gap as it was.
        if (durationMs > 0) binding.timeLineBar.setMinGap(minDurationMs.toFloat() / durationMs)
    }

    private fun showPosition(position: Int) {
        val length = endMs - startMs
        // The long multiply keeps long selections from overflowing; position 30000 within 15000 to
        // 45000 shows 500.
        binding.handlerTop.progress = if (length > 0) ((position - startMs) * 1000L / length).toInt() else 0
    }

    private fun showSelection() {
        binding.textTimeSelection.text = String.format(
            Locale.getDefault(), "%s - %s", clock(startMs), clock(endMs)
        )
    }

    private fun readDuration(path: String?): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    /** FFmpeg time argument: seconds with milliseconds, e.g. "12.500". */
    private fun seconds(ms: Int) = String.format(Locale.US, "%.3f", ms / 1000.0)

    /**
     * Minutes are not wrapped into hours, so 3725000 ms shows 62:05.
     */
    private fun clock(ms: Int) = String.format(Locale.getDefault(), "%02d:%02d", ms / 60000, ms / 1000 % 60)
}
