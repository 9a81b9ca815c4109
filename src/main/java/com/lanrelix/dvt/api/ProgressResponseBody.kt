/*
 * Wraps an OkHttp ResponseBody so that reading it reports a 0–100 percentage to a
 * ProgressListener. Type and length come from the wrapped body. source() wraps the original source
 * once in a counting ForwardingSource, and each read call updates the count and notifies the
 * listener.
 */
package com.lanrelix.dvt.api

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Buffer
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val originResponse: ResponseBody,
    private val listener: ProgressListener
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null
    override fun contentType(): MediaType? {
        return originResponse.contentType()
    }

    override fun contentLength(): Long {
        return originResponse.contentLength()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            // Built once and cached, so a single byte count covers the body's lifetime.
            bufferedSource = originResponse.source().createSource().buffer()
        }
        return bufferedSource!!
    }

    private fun Source.createSource(): Source {
        return object : ForwardingSource(this) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // 当读取完最后一个字节时，会返回-1
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                // 当前进度百分比
                var progress = if (contentLength() == 0L) 100 else (totalBytesRead * 100 / contentLength()).toInt()
                // With unknown length contentLength() is -1, so 500 bytes gives 500*100/-1 =
                // -50000, clamped to 0.
                progress = progress.coerceIn(0, 100)
                listener.onProgress(progress)
                return bytesRead
            }
        }
    }

}
