package com.lanrelix.dvt.module.album

import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.listener.MultiListenerBuilder
import java.io.File

/**
 * Listener builder that deletes the given file from disk and from the album adapter.
 *
 * The item's index is looked up in the adapter's current list when the delete is
 * confirmed; nothing happens if the item is no longer in the list.
 */
internal class DeleteItemListenerBuilder(
    private val activity: DVTLocalPlayerActivity,
    private val fileItem: FileInfo
) : (MultiListenerBuilder) -> Unit {

    override fun invoke(builder: MultiListenerBuilder) {
        builder.item {
            val adapter = activity.mAdapter
            val dataList = adapter?.dataList
            // A null adapter or list gives -1, the same as a missing item, so nothing is deleted.
            var position = if (adapter != null && dataList != null) dataList.indexOf(fileItem) else -1
            if (-1 != position) {
                // Remove the file from disk.
                val file = File(fileItem.path)
                // The delete result is ignored, so the adapter entry is removed even if the file
                // stays on disk.
                if (file.exists()) file.delete()

                // Remove from the adapter list.
                activity.mAdapter?.remove(position)

                // Adjust next selected position; close the player when the list is empty.
                if (position == 0) {
                    val dataSize = activity.mAdapter?.dataList?.size ?: 0
                    if (dataSize == 0) {
                        // Deleting the last remaining item closes the player.
                        activity.finish()
                    } else {
                        // Position is 0 here, so this always selects 0, the item that moved into
                        // the deleted slot.
                        activity.mAdapter?.choosePosition = if (--position > 0) position else 0
                    }
                } else {
                    // The previous item becomes selected, e.g. deleting index 3 selects index 2.
                    activity.mAdapter?.choosePosition = --position
                }

                // Track deleted item.
                activity.delArray.add(fileItem)
            }
        }
    }
}
