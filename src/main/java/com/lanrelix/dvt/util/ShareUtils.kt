/*
 * Builds a SEND intent for one file or a SEND_MULTIPLE intent for a batch of images, and opens it
 * through a system chooser. startChooser adds the flags both need.
 */
package com.lanrelix.dvt.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Hands local album files to the system share sheet. Files are passed as file:// uris, as the
 * player screen does.
 */
object ShareUtils {

    fun shareFile(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        startChooser(context, intent)
    }

    fun shareMultiImages(context: Context, files: ArrayList<File>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { Uri.fromFile(it) }))
        startChooser(context, intent)
    }

    private fun startChooser(context: Context, intent: Intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, null)
        // Starting an Activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
