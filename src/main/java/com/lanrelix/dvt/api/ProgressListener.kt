/*
 * Callback through which ProgressResponseBody reports download progress percentages.
 */
package com.lanrelix.dvt.api

interface ProgressListener {
    fun onProgress(progress: Int)
}
