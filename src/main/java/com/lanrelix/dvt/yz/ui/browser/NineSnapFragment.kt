/*
 * Shows device photos in a four-column grid under date headers and fetches thumbnails only for the
 * rows left on screen when scrolling stops. initWidgets asks the shared activity view model for
 * event files. The observer then groups them in processMediaGroups, fills the adapter and posts
 * triggerThumbnailLoading. The scroll listener records the visible range in lastVisiblePositions,
 * and the loader reads it to queue uncached files in cacheQueue, fetching one every 300 ms and
 * re-queuing failures. Item clicks open the photo viewer, and the remaining public methods show
 * the edit dialog and refresh rows after download or delete results.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.base.BaseLoadingFragment
import com.lanrelix.dvt.entity.YZFileInfoArrayBinder
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.album.LocalAllAlbumActivity
import com.lanrelix.dvt.module.browser.decoration.YZStickyHeaderDecoration
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.vmodel.FileVModel
import com.jieli.stream.dv.databinding.FragmentRepeatVideoBinding
import com.kailong.dvt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo
import com.lanrelix.dvt.yz.ui.browser.adapter.NineGridThumbAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Deque
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedDeque

class NineSnapFragment  : BaseLoadingFragment<FragmentRepeatVideoBinding>(), NineGridThumbAdapter.OnItemClickListener {
    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): NineSnapFragment {
            val args = Bundle()
            val fragment = NineSnapFragment()
            fragment.arguments = args
            return fragment
        }


    }

    lateinit var mAdapter: NineGridThumbAdapter
    private val viewModel: FileVModel by activityViewModels()
    /**
     * Holds the first and last visible adapter positions, both 0 at first; the scroll listener
     * writes them and triggerThumbnailLoading reads them.
     */
    private val lastVisiblePositions = intArrayOf(0, 0)
    /**
     * Holds the files whose thumbnails still need fetching; each trigger clears it, the IO loop
     * drains it, and failure callbacks append to it again.
     */
    val cacheQueue: Deque<YZFileInfoBean> = ConcurrentLinkedDeque()

    /**
     * The recycler and adapter are set up before the observer is registered because the observer
     * writes into mAdapter; the loading view stays until the first emission calls dismissLoading.
     */
    override fun initWidgets() {
        initStickyWidgets()
        initRecycle()
        viewModel.getAllEventFile()
        createObserver()
        showLoading()
    }

    private fun createObserver() {
        viewModel.eventFiles.observe(this){
            dismissLoading()
            processMediaGroups(it)  // ✅ 转换数据
            // Posting defers thumbnail loading to a later main-thread message, after the adapter
            // update just issued.
            binding.videoDeviceMedia.post {
                triggerThumbnailLoading()
            }
        }
    }

    private fun initRecycle() {
        mAdapter = NineGridThumbAdapter()
        mAdapter.setOnItemClickListener(this)
        val mLayoutManager: GridLayoutManager = GridLayoutManager(context, 4)
        binding.videoDeviceMedia.layoutManager = mLayoutManager
        // Header rows span all 4 columns and photos span 1, so a date with 6 photos takes one
        // header row, a full row of 4 and a row of 2.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemType = mAdapter.getItemViewType(position)
                return if (itemType == 0) {  // 0是日期
                    4  // 日期占满整行
                } else {
                    1  // 图片占1格
                }
            }
        }
        binding.videoDeviceMedia.adapter = mAdapter
        binding.videoDeviceMedia.addItemDecoration(YZStickyHeaderDecoration(binding.videoDeviceMedia,binding.stickyDate))
        binding.videoDeviceMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Recorded on every scroll so the next idle trigger knows which positions are on
                // screen.
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                lastVisiblePositions[0] = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePositions[1] = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Loading starts only once scrolling settles, so rows that merely pass by during a
                // fling are not requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerThumbnailLoading()
                }
            }
        })

    }
    private fun triggerThumbnailLoading() {
        Dbug.e("--triggerThumbnailLoading","${lastVisiblePositions[0]}--${lastVisiblePositions[1]}")
        lifecycleScope.launch {
            cacheQueue.clear()
            // findFirstVisibleItemPosition returns -1 when nothing is visible, so the start is
            // clamped to 0.
            val start = 0.coerceAtLeast(lastVisiblePositions[0])
            // 结束下标不包含在内，所以取最后可见项+1
            val end = (lastVisiblePositions[1] + 1).coerceAtMost(mAdapter.data.size)
            withContext(Dispatchers.IO) {
                // Clamping start to end keeps subList valid: with visible positions 8..15 and 12
                // items this is subList(8, 12), and with start 8 and end 3 it becomes an empty
                // subList(3, 3). Headers and already cached thumbnails are dropped.
                val needRequestList = mAdapter.data.subList(start.coerceAtMost(end),end)
                    .filter { it.itemType == NineGridThumbAdapter.ITEM_TYPE }
                    .mapNotNull { it.data as? YZFileInfoBean }
                    .filterNot { fileInfo ->
                        ImageLoader.getInstance().isCached(fileInfo.generateKey())
                    }
                cacheQueue.removeIf { queueItem ->
                    !needRequestList.any { it.name == queueItem.name }
                }
                // Adds each needed file once, keeping on-screen order.
                needRequestList.forEach { item ->
                    if (!cacheQueue.contains(item)) {
                        cacheQueue.add(item)
                    }
                }
                // Each pass polls one file, starts an asynchronous load and waits; a failed load
                // is offered to the tail, so it is retried after the files still waiting.
                while (cacheQueue.isNotEmpty()) {
                    val item = cacheQueue.poll() ?: break
                    Dbug.w("---triggerThumbnailLoading cacheQueue.size =","${cacheQueue.size}")
                    try {
                        UriInfo().apply {
                            key = item.generateKey()
                            // Builds the device thumbnail request with the file name as the query
                            // and passes it through NetClient.mapUrl.
                            val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${item.name}")
                            this.url = url
                            ImageLoader.getInstance().loadImage(this@apply, object : OnLoadingListener {
                                override fun onLoadingStarted(info: UriInfo?, parent: View?) {

                                }
                                override fun onLoadingComplete(
                                    info: UriInfo?,
                                    parent: View?,
                                    loadedImage: Bitmap?) {
                                    Dbug.w("---onLoadingComplete jpeg ",item.name)
                                    // Asks the adapter to refresh this file's cell once its bitmap
                                    // has loaded.
                                    mAdapter.updateItem(item)
                                }
                                override fun onLoadingFailed(
                                    info: UriInfo?,
                                    view: View?,
                                    failReason: String?
                                ) {
                                    Dbug.w("-------onLoadingFailed",item.name + " url =" + url)
                                    cacheQueue.offer(item)
                                }
                            })
                        }
                    } catch (e: Exception) {
                        Dbug.w("---offfer Exception",item.name + e)
                        cacheQueue.offer(item)
                    }

                    // Spaces requests 300 ms apart; delay suspends the coroutine instead of
                    // blocking the IO thread.
                    delay(300)
                }
            }
        }
    }

    /**
     * Parses each createtimestr as yyyyMMddHHmmss and buckets it by day, so "20240704123000" falls
     * under "2024-07-04". A value that fails to parse goes under "Unknown". The LinkedHashMap
     * keeps days in the order they first appear in files, and the result is flattened into a type
     * 0 header followed by that day's type 1 photo entries.
     */
    fun processMediaGroups(files: List<YZFileInfoBean>) {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val groupTitleFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val groupedData = LinkedHashMap<String, MutableList<YZFileInfoBean>>()

        for (fileInfo in files) {
            val dateStr = try {
                val date = dateFormat.parse(fileInfo.createtimestr.toString())
                groupTitleFormat.format(date) // 输出：2024-07-04
            } catch (e: Exception) {
                "Unknown"
            }

            groupedData.getOrPut(dateStr) { mutableListOf() }
                .add(fileInfo)
        }

        val result = mutableListOf<MediaGroup>()
        for ((dateTitle, photos) in groupedData) {
            result.add(MediaGroup(type = 0, title = dateTitle))
            photos.forEach { photo ->
                photo.downloadProgress =  if(viewModel.checkDownloaded(photo)){
                    viewModel.COMPLETEPROGRESS
                }else{
                    0
                }
                result.add(MediaGroup(type = 1, data = photo))
            }
        }
        // Replaces the whole adapter list, so earlier groups are discarded.
        mAdapter.setNewInstance(result)
        mAdapter.notifyDataSetChanged()
    }
    /**
     * Underlines and colours the tab_gallery text inside download_text, matched
     * case-insensitively, and makes it a link that opens LocalAllAlbumActivity with key 1.
     * download_text must contain that text, since start comes from indexOf.
     */
    private fun initStickyWidgets() {
        val textString = getString(R.string.download_text)
        val spannableString = SpannableString(textString)
        val targetText = getString(R.string.tab_gallery)
        val start = textString.indexOf(targetText, 0, true)
        val end = start + targetText.length
        spannableString.setSpan(UnderlineSpan(), start, end, 0)
        val color = context!!.getColor(R.color.color_4570FF)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(activity, LocalAllAlbumActivity::class.java)
                intent.putExtra("key", 1)
                activity?.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.stickyDownload.apply {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the pressed-link background that LinkMovementMethod
            // would otherwise draw.
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun initEvents() {

    }


    /**
     * Builds a file-only list with the headers removed, so the index counts photos, not adapter
     * positions. The list and index travel to LocalPhotoViewActivity inside a
     * YZFileInfoArrayBinder under "path_list" in the "key_data" bundle. indexOf uses equals and
     * gives -1 when no entry matches.
     */
    override fun onItemClickListener(fileInfo: YZFileInfoBean) {
        val fileInfoList = mAdapter.data.filter { it.data is YZFileInfoBean }
            .map { it.data as YZFileInfoBean }.toMutableList()
        val index =  fileInfoList.indexOf(fileInfo)
        Dbug.i(tag,"selsect fileinfo=" + fileInfo.name + " " + fileInfo.createtimestr)
        val intent = Intent(activity, LocalPhotoViewActivity::class.java)
        val bundle = Bundle()
        bundle.putBinder("path_list", YZFileInfoArrayBinder(index, fileInfoList))
        intent.putExtra("key_data", bundle)
        startActivity(intent)
    }



    /**
     * Opens the action dialog only when entering edit mode and no dialog with that tag is attached
     * yet, so repeated calls do not stack dialogs.
     */
    fun updateEditStatus(isEditMode: Boolean) {
        if (isEditMode) {
            childFragmentManager.findFragmentByTag("yz_nine_ablum_action_dialog") ?: showEditDialog()
        }
    }

    /**
     * Saves every adapter item to download_file.json through FileDataCache and hands the result to
     * the dialog. After showing it, posts ResetEditModeStateEvent(true) on the EventBus.
     */
    private fun showEditDialog() {
        FileDataCache.saveDataToFile(
            context!!,
            mAdapter.getAllItems(),
            "download_file.json"
        ).let {
            YZNineMediaActionDialog.newInstance(it).apply {
                if (!isShowing) {
                    show(childFragmentManager, "yz_nine_ablum_action_dialog")
                    EventBus.getDefault().post(ResetEditModeStateEvent(true))
                }
            }
        }
    }
    // 更新适配器UI状态
    fun updateAdapterUi(
        selectedFileNames: List<String?>,
        isDeletedLocal: Boolean
    ) {
        // Collects the adapter positions of photo entries whose name is in selectedFileNames;
        // header rows never match.
        val positionFileNameList = ArrayList<Int>()
        mAdapter.data.forEachIndexed { i, v ->
            val data = v.data
            if ((data is YZFileInfoBean) && (data.name in selectedFileNames)) positionFileNameList += i
        }
        if (positionFileNameList.isNotEmpty()) {
            positionFileNameList.forEach { position ->
                if (position != -1) {
                    (mAdapter.data[position].data as YZFileInfoBean).apply {
                        // A local delete resets progress to 0, and anything else marks the file
                        // complete; either way its selection is cleared before the row is redrawn.
                        downloadProgress = if (isDeletedLocal) 0 else viewModel.COMPLETEPROGRESS
                        isSelected = false
                    }
                }
                mAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
   * 更新本地文件和适配器UI状态
    * @param fileNames 文件名称列表
   * @param code 操作类型
   */
  fun updateDeleteFileStatus(fileNames: List<String?>, code: Int) {
    // Result 65545 keeps the rows but marks their files as no longer downloaded, while 65552
    // removes those files from the adapter; other codes are ignored.
    when (code) {
      65545 -> { //执行成功    0x10009
        updateAdapterUi(fileNames, true)
      }
      65552 -> {  //执行成功     0x10010
          mAdapter.delItems(fileNames as List<String>)
      }
        }
    }
}
