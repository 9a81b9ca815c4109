/*
 * Records media-store inserts in memory so a test can see which files the app saved to the phone's
 * gallery. insert checks the MIME type, stores a copy of the values together with a new temp file,
 * and returns a URI whose id is the entry's 1-based position. update and openFile find the entry
 * again through that id, so they only accept URIs that insert returned. shown reads back every
 * entry not marked pending, keyed by its display name. install registers the provider under
 * MediaStore's authority through Robolectric.
 */
package com.lanrelix.dvt

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import org.robolectric.Robolectric
import java.io.File

/**
 * The phone's media store (authority "media") as the app uses it: each insert is an entry with a
 * file for its bytes; a MIME type the system does not know is refused, as the system's store does.
 */
class Gallery : ContentProvider() {
    /**
     * Each entry's values paired with the file that holds its bytes. The list position plus one is
     * the id in its URI, and nothing is ever removed, so ids stay valid.
     */
    private val entries = mutableListOf<Pair<ContentValues, File>>()

    /** What the gallery shows: the bytes of each entry by its name, pending ones left out. */
    @Synchronized
    fun shown(): Map<String, ByteArray> = entries.filter { it.first.getAsInteger(MediaStore.MediaColumns.IS_PENDING) != 1 }
        .associate { it.first.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) to it.second.readBytes() }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val mime = values!!.getAsString(MediaStore.MediaColumns.MIME_TYPE)
        // hasMimeType is false for a type MimeTypeMap does not list, so require throws
        // IllegalArgumentException and nothing is stored.
        require(MimeTypeMap.getSingleton().hasMimeType(mime)) { "Unsupported MIME type $mime" }
        // The ContentValues copy keeps later changes by the caller out of the stored entry; update
        // edits this copy.
        entries += ContentValues(values) to File.createTempFile("media", null)
        // The id is the new size: the first insert gives .../1, and entry() maps that back to
        // index 0.
        return ContentUris.withAppendedId(uri, entries.size.toLong())
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // putAll merges the new values in, so setting IS_PENDING to 0 after writing makes the
        // entry appear in shown(). It returns 1 whatever the selection.
        entry(uri).first.putAll(values!!)
        return 1
    }

    /**
     * Opens the entry's temp file directly, so bytes written through this descriptor are what
     * shown() reads; parseMode turns mode strings such as "w" into descriptor flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(entry(uri).second, ParcelFileDescriptor.parseMode(mode))

    /**
     * An id of 0, or one past the number of inserts, throws IndexOutOfBoundsException.
     */
    @Synchronized
    private fun entry(uri: Uri) = entries[ContentUris.parseId(uri).toInt() - 1]

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        /**
         * setupContentProvider creates and attaches the provider under MediaStore.AUTHORITY, so
         * the app's resolver calls on media URIs reach this instance.
         */
        fun install(): Gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    }
}
