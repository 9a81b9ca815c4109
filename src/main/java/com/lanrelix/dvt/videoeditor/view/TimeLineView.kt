/*
 * setVideo and every size change start a background read of frames. The worker posts the finished
 * list back to the UI thread, which swaps it in and redraws. Each frame is as wide as the view is
 * tall, so the count is the width divided by the height, rounded up.
 */
package com.lanrelix.dvt.videoeditor.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View

/**
 * Strip of square frames taken evenly across a video file, as many as fit the view's width. The
 * frames are read on a worker thread.
 */
class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var videoUri: Uri? = null
    private var frames: List<Bitmap> = emptyList()
    private val src = Rect()
    private val dst = Rect()

    fun setVideo(uri: Uri) {
        videoUri = uri
        loadFrames()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        loadFrames()
    }

    private fun loadFrames() {
        // Only the uri's path is used. Before layout the zero size stops the load, and
        // onSizeChanged starts it again later.
        val path = videoUri?.path ?: return
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return
        Thread {
            val retriever = MediaMetadataRetriever()
            val list = try {
                retriever.setDataSource(path)
                // The duration metadata is in milliseconds but getFrameAtTime takes microseconds,
                // hence * 1000; a missing duration samples every frame at time 0.
                val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L) * 1000
                // Ceiling division: width 1000 and height 120 give 9 frames, the last partly off
                // the right edge.
                val count = (w + h - 1) / h
                (0 until count).mapNotNull {
                    // Frame i is the sync frame nearest to i/count of the duration; null frames
                    // are skipped, which shifts the later frames left.
                    retriever.getFrameAtTime(durationUs * it / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                }
            } catch (e: Exception) {
                emptyList()
            } finally {
                retriever.release()
            }
            post {
                frames = list
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height
        frames.forEachIndexed { i, frame ->
            // centre square of the frame, scaled to h x h
            val side = minOf(frame.width, frame.height)
            src.set((frame.width - side) / 2, (frame.height - side) / 2, (frame.width + side) / 2, (frame.height + side) / 2)
            dst.set(i * h, 0, (i + 1) * h, h)
            canvas.drawBitmap(frame, src, dst, null)
        }
    }
}
