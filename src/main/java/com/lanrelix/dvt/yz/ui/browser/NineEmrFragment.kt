/*
 * Shows the emergency files from FileVModel in a four-column grid under date headers, and
 * downloads thumbnails for the rows on screen through a paced background queue. initWidgets builds
 * the widgets and asks the view model for the files. Each emission of emergencyFiles is rebuilt by
 * processMediaGroups into header and file rows, and thumbnail loading is then posted. The scroll
 * listener writes the visible range into lastVisiblePositions, and triggerThumbnailLoading reads
 * it. The public update methods change adapter items in place and refresh only the rows they
 * touch.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.content.Intent
import android.graphics.Bitmap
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
import com.lanrelix.dvt.yz.ui.preview.PlaybackPlayerActivity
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
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.Locale
import java.util.Deque

class NineEmrFragment : BaseLoadingFragment<FragmentRepeatVideoBinding>(), NineGridThumbAdapter.OnItemClickListener {
    companion object {
        /**
         * The arguments Bundle is empty but non-null, so later reads of arguments do not get null.
         */
        fun newInstance(): NineEmrFragment {
            val fragment = NineEmrFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initRecycle, which initWidgets calls before it registers the observer, so the
     * observer and the scroll callbacks always find it set.
     */
    lateinit var mAdapter: NineGridThumbAdapter
    /**
     * activityViewModels shares one FileVModel with the host activity and with every fragment that
     * asks for it the same way.
     */
    private val viewModel: FileVModel by activityViewModels<FileVModel>()
    /**
     * Files still waiting for a thumbnail request; both the IO loop and the loader callbacks add
     * to it.
     */
    val cacheQueue: Deque<YZFileInfoBean> = ConcurrentLinkedDeque()
    /**
     * Index 0 holds the first visible adapter position and index 1 the last, updated on every
     * onScrolled call.
     */
    private val lastVisiblePositions = intArrayOf(0, 0)
    /**
     * initRecycle must run before createObserver, because the observer callback fills mAdapter and
     * posts work on the RecyclerView.
     */
    override fun initWidgets() {

        initStickyWidgets()
        initRecycle()

        viewModel.getAllEmrFile()
        createObserver()
        showLoading()
    }


    private fun createObserver() {
        // Posting the trigger lets the RecyclerView lay out the new rows first, so the visible
        // range it reads refers to the new list.
        viewModel.emergencyFiles.observe(this) {
            dismissLoading()
            processMediaGroups(it)
            binding.videoDeviceMedia.post { triggerThumbnailLoading() }
        }
    }

    private fun initRecycle() {
        mAdapter = NineGridThumbAdapter()
        mAdapter.setOnItemClickListener(this)
        // With four spans, a header (view type 0) takes a whole row and a file takes one cell; a
        // header followed by six files fills three rows: the header, four files, then two files.
        val manager = GridLayoutManager(context, 4)
        binding.videoDeviceMedia.layoutManager = manager
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (mAdapter.getItemViewType(position)) {
                    0 -> 4   // 头部占满一整行
                    else -> 1   // 普通项占1列
                }
            }
        }
        binding.videoDeviceMedia.adapter = mAdapter

        // The decoration copies the date header of the current section into binding.stickyDate
        // while the list scrolls.
        binding.videoDeviceMedia.addItemDecoration(
            YZStickyHeaderDecoration(
                binding.videoDeviceMedia, binding.stickyDate
            )
        )

        binding.videoDeviceMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as GridLayoutManager
                lastVisiblePositions[0] =manager.findFirstVisibleItemPosition()
                lastVisiblePositions[1] = manager.findLastVisibleItemPosition()
            }

            // Loading starts only when scrolling stops, so a fling does not start a new batch on
            // every frame.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerThumbnailLoading()
                }
            }
        })

    }

    /**
     * Example range: visible positions (3, 10) with 8 items gives first 3 and last min(11, 8) = 8,
     * so subList(3, 8). If the list has shrunk, for example (12, 15) with 8 items, then last is 8
     * and first is clamped to 8, which gives an empty slice instead of an exception. Headers and
     * thumbnails whose key the ImageLoader already has cached are dropped, and queued items are
     * matched by name.
     */
    private fun triggerThumbnailLoading() {
        Dbug.e("--triggerThumbnailLoading", "${lastVisiblePositions[0]}--${lastVisiblePositions[1]}")
        lifecycleScope.launch() {
            cacheQueue.clear()
            val first = lastVisiblePositions[0].coerceAtLeast(0)
            // subList 的结束下标不包含在内，所以最后可见项要加1
            val last = (lastVisiblePositions[1] + 1).coerceAtMost(mAdapter.data.size)

            withContext(Dispatchers.IO) {
                // 步骤1：过滤可见范围内的缓存项
                val newTasks = mAdapter.data
                    .subList(first.coerceAtMost(last), last)
                    .filter { it.itemType == NineGridThumbAdapter.ITEM_TYPE }.mapNotNull { it.data as? YZFileInfoBean }
                    .filter { task -> !ImageLoader.getInstance().isCached(task.generateKey()) }

                // 步骤2：清理队列中不可见的缓存项
                cacheQueue.removeIf { cacheItem ->
                    newTasks.none { it.name == cacheItem.name }
                }

                // 步骤3：添加新任务到队列
                newTasks.forEach { task ->
                    if (!cacheQueue.contains(task)) {
                        cacheQueue.add(task)
                    }
                }

                // 步骤4：逐个处理队列
                while (cacheQueue.isNotEmpty()) {
                    // poll can return null if a callback drained the deque between the isNotEmpty
                    // check and here, so the loop ends instead of failing.
                    val task = cacheQueue.poll() ?: break
                    val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${task.name}")

                    Dbug.w("---triggerThumbnailLoading cacheQueue.size =", "${cacheQueue.size}")
                    try {
                        val uriInfo = UriInfo()
                        // The key is the same generateKey value that the isCached filter checks,
                        // so a thumbnail that has loaded is skipped in later runs.
                        uriInfo.setKey(task.generateKey())
                        val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${task.name}")
                        uriInfo.setUrl(url)
                        ImageLoader.getInstance().loadImage(uriInfo, object : OnLoadingListener {
                            override fun onLoadingStarted(
                                uri: UriInfo?,
                                view: View?
                            ) {
                            }

                            override fun onLoadingFailed(
                                uri: UriInfo?,
                                view: View?,
                                e: String?
                            ) {
                                Dbug.w("-------onLoadingFailed", task.name+" url ="+url)
                                // A failed file goes back to the tail of the queue, so it is
                                // retried after the others while the loop is still running.
                                cacheQueue.offer(task)
                            }

                            override fun onLoadingComplete(
                                uri: UriInfo?,
                                view: View?,
                                bitmap: Bitmap?
                            ) {
                                Dbug.w("---onLoadingComplete jpeg ", task.name)

                                // Refreshes that file's row so it shows the thumbnail that has
                                // just loaded.
                                mAdapter.updateItem(task)
                            }
                        })
                    } catch (e: Exception) {
                        Dbug.w("---offfer Exception", task.name+e)
                        // A request that throws before the loader takes it is requeued in the same
                        // way as a failed load.
                        cacheQueue.offer(task)

                    }

                    // 使用协程安全的延迟方式
                    delay(300L)
                }
            }
        }
    }

    /**
     * groupBy keeps the order in which each date key first appears, so sections follow the order
     * of the input rather than being sorted. A 14-digit yyyyMMddHHmmss string becomes a yyyy-MM-dd
     * key. A null value becomes the text "null", which fails to parse, so the file goes into the
     * "Unknown" group. Example: two files on one day and one on another give header, file, file,
     * header, file.
     */
    fun processMediaGroups(files: List<YZFileInfoBean>) {
        // 统一日期格式化器
        val originalFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val newFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // 按日期分组
        val groupedMap = files.groupBy {
            try {
                // 解析原始格式并转换日期
                val date = originalFormat.parse(it.createtimestr.toString())
                newFormat.format(date)  // 转为新格式
            } catch (e: Exception) {
                "Unknown"  // 容错处理
            }
        }

        // 保持日期页头
        val newList = mutableListOf<MediaGroup>()
        groupedMap.forEach { (date, mediaList) ->
            newList.add(MediaGroup(0, date))
            mediaList.forEach {
                // The download state is worked out again on every rebuild from
                // viewModel.checkDownloaded, so rows read as complete or zero no matter what they
                // showed before.
                it.downloadProgress = if (viewModel.checkDownloaded(it)) {
                    viewModel.COMPLETEPROGRESS
                } else {
                    0
                }
                newList.add(MediaGroup(1, it))
            }
        }




        // The whole list is replaced and redrawn, because grouping can change every position.
        mAdapter.setNewInstance(newList)
        mAdapter.notifyDataSetChanged()
    }

    override fun initEvents() {

    }

    /**
     * download_text must contain the text of tab_gallery (case ignored). If it does not,
     * startIndex is -1 and setSpan rejects the range.
     */
    private fun initStickyWidgets() {
        val head = getString(R.string.download_text)
        val gallery = getString(R.string.tab_gallery)
        val startIndex = head.indexOf(gallery, 0, true)
        val endIndex = startIndex + gallery.length
        val spannableString = SpannableString(head)

        // 添加下划线
        spannableString.setSpan(
            UnderlineSpan(), startIndex, endIndex, 0
        )

        // 设置文本颜色（可选）

        val linkColor = context!!.getColor(R.color.color_4570FF)
        spannableString.setSpan(
            ForegroundColorSpan(linkColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置可点击事件
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 点击事件处理
                val intent = Intent(activity, LocalAllAlbumActivity::class.java)
                // LocalAllAlbumActivity receives the int extra "key" set to 2.
                intent.putExtra("key", 2)
                activity?.startActivity(intent)
            }

            // Not calling super keeps the ForegroundColorSpan colour in place of the default link
            // colour, while the underline stays on.
            override fun updateDrawState(ds: TextPaint) {
                // 保留下划线
                ds.isUnderlineText = true
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置TextView
        binding.stickyDownload.apply {
            text = spannableString
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = 0 // 去除点击背景色

        }
    }

    /**
     * The play list holds every file row in adapter order, without headers, and the start index
     * comes from indexOf. Example: for rows H, F1, F2, H, F3, a click on F3 gives [F1, F2, F3] and
     * index 2.
     */
    override fun onItemClickListener(fileInfo: YZFileInfoBean) {
        val data = mAdapter.data
        val playList =
            data.filter { it.data is YZFileInfoBean }.map {
                it.data
            } as MutableList<YZFileInfoBean>
        Dbug.i(tag, "selsect fileinfo=" + fileInfo.name + " " + fileInfo.createtimestr)
        val intent = Intent(
            activity, PlaybackPlayerActivity::class.java
        )
        val bundle = Bundle()

        bundle.putBinder(
            "path_list",
            YZFileInfoArrayBinder(playList.indexOf(fileInfo), playList)
        )
        intent.putExtra("key_data", bundle)
        startActivity(intent)
    }

    fun updateEditStatus(isEditMode: Boolean) {

        if (isEditMode) {
            // The tag check stops a second dialog from opening while one is already attached.
            if (childFragmentManager.findFragmentByTag("yz_nine_ablum_action_dialog") == null) {
                showEditDialog()
            }
        }
    }


    private fun showEditDialog() {
        // The dialog gets the index that saveDataToFile returns, not the items themselves, and
        // reads the adapter snapshot back from there.
        val dataIndex = FileDataCache.saveDataToFile(
            context!!, mAdapter.getAllItems(), suffix = "download_file.json"
        )
        val dialog = YZNineMediaActionDialog.newInstance(dataIndex)
        if (!dialog.isShowing) {
            dialog.show(
                childFragmentManager, "yz_nine_ablum_action_dialog"
            )
            // ResetEditModeStateEvent(true) is posted only when the dialog was just shown.
            EventBus.getDefault().post(ResetEditModeStateEvent(true))
        }

    }

    /**
     * Rows are matched by file name. Each matched row gets progress 0 when isDeletedLocal is true
     * and COMPLETEPROGRESS otherwise, is deselected, and only those positions are redrawn.
     * Example: names ["a"] with "a" at position 4 changes and redraws only row 4.
     */
    fun updateAdapterUi(selectedFileNames: List<String>, isDeletedLocal: Boolean) {
        // 先收集所有需要更新的item位置

        val updatePositions = mutableListOf<Int>()
        val data = mAdapter.data
        data.forEachIndexed { index, item ->
            val fileInfo = item.data
            if (fileInfo is YZFileInfoBean) {
                if (selectedFileNames.contains(fileInfo.name)) {
                    updatePositions.add(index)
                }
            }

        }

        if (updatePositions.isNotEmpty()) {
            updatePositions.forEach {
                if (it != -1) {
                    (data[it].data as YZFileInfoBean).downloadProgress = if (isDeletedLocal) {
                        0
                    } else {
                        viewModel.COMPLETEPROGRESS
                    }


                    (data[it].data as YZFileInfoBean).isSelected = false


                }
                mAdapter.notifyItemChanged(it)
            }
        }
    }


    /**
     * Code 65545 resets the matched rows as deleted locally, 65552 removes them from the adapter,
     * and any other code is ignored.
     */
    fun updateDeleteFileStatus(fileNames: List<String>, code: Int) {
        when (code) {
            65545 -> {
                updateAdapterUi(fileNames, true)
            }

            65552 -> {
                mAdapter.delItems(fileNames)
            }

        }
    }

}
