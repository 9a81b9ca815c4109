/*
 * Copies the uri's bytes into a new cache file named edit_ plus the current milliseconds plus the
 * name. The name is video.mp4 when the uri's last segment is missing or empty. Both streams are
 * closed by use, even when the copy fails.
 */
package com.lanrelix.dvt.videoeditor.utils

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies the video behind [uri] (content:// or file://) into the app's cache folder and returns
 * the copy, so the editor works on a file of its own that it may delete afterwards.
 */
fun fileFromContentUri(uri: Uri, context: Context): File {
    val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "video.mp4"
    val file = File(context.cacheDir, "edit_${System.currentTimeMillis()}_$name")
    // A uri with no scheme or a file scheme is read straight from its path; any other scheme opens
    // through the ContentResolver.
    val input = if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream()
    else context.contentResolver.openInputStream(uri) ?: throw IllegalArgumentException("Cannot open $uri")
    input.use { src -> file.outputStream().use { src.copyTo(it) } }
    return file
}
