/*
 * VideoEditor calls onTrimStarted on the calling thread before its worker starts, and calls
 * cancelAction from onCancelClicked. The listener is then handed on to VideoOptions along with the
 * trim.
 */
package com.lanrelix.dvt.videoeditor.interfaces

import android.net.Uri

/**
 * Progress and outcome of an edit (a trim or a conversion). The callbacks come from the worker
 * thread that runs FFmpeg, except cancelAction.
 */
interface OnVideoEditedListener {
    fun onTrimStarted()

    /** The trimmed video was written; [uri] points at the new file. */
    fun getResult(uri: Uri)

    /** The converted video was written to [path]. */
    fun getResult(path: String)

    /** The user left the editor without saving. */
    fun cancelAction()

    fun onError(message: String)

    /** Percent of the video processed so far. */
    fun onProgress(percentage: Int)
}
