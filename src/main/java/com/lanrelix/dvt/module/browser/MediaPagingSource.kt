/*
 * Pages a flat list of media entries, slicing only the file entries (type 1) by page key times
 * load size. It places the matching date header (type 0) before the first file of each day, with
 * the day taken from each file's createTime. Each finished page goes to onPageLoaded before it is
 * returned.
 */
package com.lanrelix.dvt.module.browser

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.lanrelix.dvt.jieli.bean.MediaGroup
import java.text.SimpleDateFormat
import java.util.Locale

class MediaPagingSource(
    private val mediaGroups: () -> List<MediaGroup>,
    private val onPageLoaded: (List<MediaGroup>) -> Unit,
) : PagingSource<Int, MediaGroup>() {

    private var firstLoadSize = 0

    // предварительная агрегация
    private val itemFilesWithIndex: List<Pair<Int, MediaGroup>> by lazy {
        mediaGroups()
            .mapIndexedNotNull { index, group ->
                // itemType 1 is a file entry
                if (group.itemType == 1) index to group else null
            }
    }

    /**
     * Headers keyed by their data string; if two share a string, associateBy keeps the later one.
     */
    private val headerMap: Map<String, MediaGroup> by lazy {
        mediaGroups()
            // itemType 0 is a date header
            .filter { it.itemType == 0 }
            .associateBy { it.data as String }
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaGroup> {
        return try {
            val pageIndex = params.key ?: 0
            val result = mutableListOf<MediaGroup>()
            // Example: loadSize 20 and key 2 give files 40 to 59; with 50 files the page ends at
            // 50 and nextKey is null.
            val startIndex = (pageIndex * params.loadSize).coerceAtLeast(0)
            val endIndex = (startIndex + params.loadSize).coerceAtMost(itemFilesWithIndex.size)

            var lastHeaderDate: String? = null
            // Seeds the last date with the file just before this page, so a day continuing across
            // the boundary gets no second header.
            if (pageIndex > 0) {
                val prevPageLastIndex = ((pageIndex - 1) * params.loadSize) + params.loadSize - 1
                if (prevPageLastIndex < itemFilesWithIndex.size) {
                    val lastFile =
                        itemFilesWithIndex[prevPageLastIndex].second.data as com.lanrelix.dvt.jieli.bean.FileInfo
                    lastHeaderDate = getDateFromFile(lastFile)
                }
            }

            for ((index, group) in itemFilesWithIndex.subList(startIndex, endIndex)) {
                val fileInfo = group.data as com.lanrelix.dvt.jieli.bean.FileInfo
                val date = getDateFromFile(fileInfo)

                headerMap[date]?.let { header ->
                    if (date != lastHeaderDate) {
                        result.add(header)
                    }
                }

                result.add(group)
                lastHeaderDate = date
            }

            onPageLoaded(result)
            val nextKey = if (endIndex < itemFilesWithIndex.size) pageIndex + 1 else null
            LoadResult.Page(result, prevKey = if (pageIndex > 0) pageIndex - 1 else null, nextKey = nextKey)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private fun getDateFromFile(fileInfo: com.lanrelix.dvt.jieli.bean.FileInfo): String {
        val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A parse failure or a null parse result both give Unknown, which matches a header only if
        // one uses that string.
        return try {
            val date = inputFormat.parse(fileInfo.createTime)
            outputFormat.format(date ?: return "Unknown")
        } catch (e: Exception) {
            "Unknown"
        }
    }

    override fun getRefreshKey(state: PagingState<Int, MediaGroup>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        return anchorPage?.prevKey?.plus(1)
            ?: anchorPage?.nextKey?.minus(1)
    }
}
