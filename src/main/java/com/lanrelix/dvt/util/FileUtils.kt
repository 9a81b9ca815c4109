/*
 * Turns a file's byte length into a short size label by whole-number division into B, KB, MB or
 * GB. getFileSize returns an empty string when the path is missing or is a directory.
 */
package com.lanrelix.dvt.util

import java.io.File

class FileUtils {
    fun getFileSize(path: String): String {
        var size = ""
        val file = File(path)
        if (file.exists() && file.isFile) {
            size = getReadableSize(file.length())
        }
        return size
    }

    fun getReadableSize(fileSize: Long): String {
        val K = 1024
        val M = 1024 * 1024
        val G = 1024 * 1024 * 1024
        var size = ""
        when {
            fileSize < K -> {
                size = "$fileSize B"
            }
            fileSize < M -> {
                // Division truncates, so 1536 bytes gives "1 KB".
                size = "${(fileSize / K).toInt()} KB"
            }
            fileSize < G -> {
                size = "${(fileSize / M).toInt()} MB"
            }
            else -> {
                size = "${(fileSize / G).toInt()} GB"
            }
        }
        return size
    }
}
