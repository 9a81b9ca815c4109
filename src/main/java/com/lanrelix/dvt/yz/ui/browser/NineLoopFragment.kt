/*
 * Shows the device's video files as a grid grouped by day, with a sticky date header, and fetches
 * thumbnails only for the cells on screen. initWidgets sets up the link text and the RecyclerView,
 * starts observing the shared FileVModel, and then asks it for all video files. The observer turns
 * the files into header and file rows for NineGridThumbAdapter. A scroll that comes to rest, or
 * onResume, runs triggerThumbnailLoading, which fills cacheQueue with uncached visible files and
 * loads them one at a time through ImageLoader. Item clicks open PlaybackPlayerActivity, and the
 * public update methods let the host change download state, selection or edit mode, or remove
 * items.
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
import com.lanrelix.dvt.yz.ui.preview.PlaybackPlayerActivity
import com.lanrelix.dvt.yz.vmodel.FileVModel
import com.jieli.stream.dv.databinding.FragmentRepeatVideoBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast

import java.text.SimpleDateFormat
import java.util.Deque
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedDeque

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo

import com.lanrelix.dvt.yz.ui.browser.adapter.NineGridThumbAdapter

class NineLoopFragment : BaseLoadingFragment<FragmentRepeatVideoBinding>(),
    NineGridThumbAdapter.OnItemClickListener {
    //关联viewmodel
    private val viewModel: FileVModel by activityViewModels()
    /**
     * Holds the files whose thumbnails are still pending. The IO loop in triggerThumbnailLoading
     * polls it, and the loader's failure callbacks put items back, so a concurrent deque is used.
     */
    val cacheQueue: Deque<YZFileInfoBean> = ConcurrentLinkedDeque()
    lateinit var mAdapter: NineGridThumbAdapter
    /**
     * First and last visible adapter positions, written by onScrolled and read by
     * triggerThumbnailLoading. Until the first scroll both are 0, so the visible range is just
     * position 0.
     */
    private var lastVisiblePositions = intArrayOf(0, 0) // 初始值设为 [0, 0]
    /**
     * The sticky text and the adapter are set up before the observer and the file request, because
     * the observer writes straight into mAdapter. If getAllVideoFile throws, a toast is shown and
     * the fragment pops itself off the back stack.
     */
    override fun initWidgets() {
        initStickyWidgets()

        initRecycle()
        showLoading()
        createObserver()
        try {
            viewModel.getAllVideoFile()
        } catch (e: Exception) {
            toast(getString(R.string.cam_set_sdcard_abnormal))
            parentFragmentManager.popBackStack()
        }
    }

    private fun createObserver() {
        // The observer is bound to the fragment's lifecycle. An empty list leaves the adapter
        // unchanged, but the loading indicator is dismissed in either case.
        viewModel.normalFiles.observe(this) {
            if (it.isNotEmpty()) {
                processMediaGroups(it)
            }
            dismissLoading()
        }
    }

    companion object {
        fun newInstance() = NineLoopFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initEvents() {

    }

    override fun onResume() {

        // The call is posted to the RecyclerView's queue so that it runs after the view's pending
        // work, using whatever visible range was last recorded.
        binding.videoDeviceMedia.post { triggerThumbnailLoading() }
        super.onResume()
    }


    private fun initRecycle() {
        mAdapter = NineGridThumbAdapter()
        mAdapter.setOnItemClickListener(this@NineLoopFragment)
        // The grid has four columns. Header rows (view type 0) span all 4 and file rows span 1, so
        // each day header fills its own row above rows of up to four thumbnails.
        val layoutManager = GridLayoutManager(context, 4)
        binding.videoDeviceMedia.layoutManager = layoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.getItemViewType(position) == 0) 4 else 1
            }
        }
        binding.videoDeviceMedia.adapter = mAdapter
        binding.videoDeviceMedia.addItemDecoration(
            YZStickyHeaderDecoration(
                binding.videoDeviceMedia,
                binding.stickyDate
            )
        )

        // onScrolled only records the visible range. Loading starts only at SCROLL_STATE_IDLE, so
        // flinging through the list queues no requests.
        binding.videoDeviceMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                lastVisiblePositions[0] = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePositions[1] = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> { //空闲状态
                        // 触发缩略图加载
                        triggerThumbnailLoading()
                    }
                }
            }
        })
    }

    private fun triggerThumbnailLoading() {

        Dbug.e(
            "--triggerThumbnailLoading", "${lastVisiblePositions[0]}--${lastVisiblePositions[1]}"
        )
        lifecycleScope.launch {
            cacheQueue.clear()
            val startPosition = lastVisiblePositions[0].coerceAtLeast(0)
            // The end is exclusive and clamped to the data size. For example, a visible range of
            // 3..10 with 8 items gives the subList range [3, 8). The start is also clamped to the
            // end below, so subList never receives start > end.
            val endPosition = (lastVisiblePositions[1] + 1).coerceAtMost(mAdapter.data.size)

            // 更新统一队列
            withContext(Dispatchers.IO) {
                // 提取可见项中未缓存的文件
                val targetItems = mAdapter.data.subList(startPosition.coerceAtMost(endPosition), endPosition)
                    .filter { it.itemType == NineGridThumbAdapter.ITEM_TYPE }
                    .mapNotNull { it.data as? YZFileInfoBean }
                    .filter { !ImageLoader.getInstance().isCached(it.generateKey()) }

                // 使用 removeIf 移除缓存中不在目标列表中的元素
                cacheQueue.removeIf { cachedBean ->
                    targetItems.none { targetBean -> targetBean.name == cachedBean.name }
                }
                // 遍历 targetItems，若元素不在 cacheQueue 中，则添加到队列尾部
                for (bean in targetItems) {
                    // This membership check uses the bean's equals, while the removeIf above
                    // matches by name.
                    if (!cacheQueue.contains(bean)) {
                        cacheQueue.add(bean)
                    }
                }
                // 后台线程持续加载队列
                while (cacheQueue.isNotEmpty()) {
                    // Each pass takes the head of the queue and dispatches one load. Failed items
                    // are re-offered to the tail, so they are retried after the others, and the
                    // loop ends only once the queue is empty.
                    val current = cacheQueue.poll() ?: break
                    Dbug.w(
                        "---triggerThumbnailLoading cacheQueue.size =", cacheQueue.size.toString()
                    )

                    try {
                        var jpgUrl = UriInfo()
                        jpgUrl.setKey(current.generateKey())
                        // The thumbnail URL is built from the file name and passed through
                        // NetClient.mapUrl. The UriInfo key is generateKey(), the same key checked
                        // with isCached above, so thumbnails that have loaded are skipped on later
                        // passes.
                        val url: String =
                            NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=" + current.name)
                        jpgUrl.setUrl(url)
                        ImageLoader.getInstance().loadImage(jpgUrl, object : OnLoadingListener {
                            override fun onLoadingStarted(uriInfo: UriInfo?, view: View?) {}
                            override fun onLoadingFailed(uriInfo: UriInfo?, view: View?, message: String?) {
                                Dbug.w(
                                    "-------onLoadingFailed", "${current.name} url =$url"
                                )
                                // A failed load goes back into the queue and is retried while the
                                // loop is still running.
                                current?.let { cacheQueue.offer(it) }
                            }

                            override fun onLoadingComplete(uriInfo: UriInfo?, view: View?, bitmap: Bitmap?) {
                                Dbug.w(
                                    "---onLoadingComplete jpeg ", current.name
                                )
                                // The adapter refreshes this file's cell once its bitmap is in the
                                // loader.
                                mAdapter.updateItem(current)
                            }

                        })
                    } catch (e: Exception) {
                        Dbug.w("---offfer Exception", "${current.name}$e")
                        current?.let { cacheQueue.offer(it) }
                    }
                    // Requests are spaced 300 ms apart, so dispatching a full screen of 16
                    // thumbnails takes at least 4.8 s.
                    delay(300) // 限流
                }
            }
        }
    }

    private fun processMediaGroups(files: List<YZFileInfoBean>) {
        // createtimestr is read as a 14-digit timestamp and reduced to a year-month-day key. Any
        // value that fails to parse falls into the "Unknown" group.
        val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // groupBy keeps the order in which keys first appear and the input order within each
        // group. The order of the incoming list therefore decides both the header order and the
        // file order.
        val groups = files.groupBy { file ->
            try {
                outputFormat.format(inputFormat.parse(file.createtimestr.toString()))
            } catch (e: Exception) {
                "Unknown" // Handle parse error
            }
        }
        val list = ArrayList<MediaGroup>()

        groups.forEach { group ->
            list.add(MediaGroup(0, group.key)) // Header item
            group.value.forEach { file ->
                file.downloadProgress = if(viewModel.checkDownloaded(file)) viewModel.COMPLETEPROGRESS else 0
                list.add(
                    MediaGroup(

                        1, file
                    )
                )

            }
        }
        // The whole adapter list is replaced by the header and file rows built here.
        mAdapter.setNewInstance(list)
    }

    private fun initStickyWidgets() {
        // 设置文本
        val fullText = getString(R.string.download_text)
        val targetText = getString(R.string.tab_gallery)
        // The styled range covers the first case-insensitive occurrence of the gallery label
        // inside the download text.
        val start = fullText.indexOf(targetText, ignoreCase = true)
        val end = start + getString(R.string.tab_gallery).length
        val spannableString = SpannableString(fullText).apply {
            setSpan(UnderlineSpan(), start, end, 0)
            val primaryColor = context!!.getColor(R.color.color_4570FF)
                setSpan(
                    ForegroundColorSpan(primaryColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            // Tapping the styled text opens LocalAllAlbumActivity with the extra "key" set to 0.
            // updateDrawState keeps the link underlined.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(activity, LocalAllAlbumActivity::class.java)
                    intent.putExtra("key", 0)
                    activity?.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.stickyDownload.apply {

            text = spannableString
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT // 关键！移除点击时的高亮框
        }

    }

    override fun onItemClickListener(fileInfo: YZFileInfoBean) {
        // Header rows are dropped, so the index passed on is the file's position among file rows
        // only, not its adapter position.
        val pathList = mAdapter.data.filter { it.data is YZFileInfoBean }.map { it.data as YZFileInfoBean }.toMutableList()

        Dbug.i(
            tag, "selsect fileinfo=" + fileInfo.name + " " + fileInfo.createtimestr
        )

        val intent = Intent(activity, PlaybackPlayerActivity::class.java)

        var bundle = Bundle()
        // The index and the list are passed as a binder object inside the bundle, so the list is
        // not written into the extras itself.
        bundle.putBinder(
            "path_list", YZFileInfoArrayBinder(pathList.indexOf(fileInfo), pathList)
        )
        intent.putExtra("key_data", bundle)
        startActivity(intent)
    }
    /**
     * 更新编辑状态
     *
     */
    fun updateEditStatus(isEditMode: Boolean) {
        // Only entering edit mode does anything here, and the dialog is shown only if none with
        // that tag is already attached.
        if (isEditMode) {
            if(childFragmentManager.findFragmentByTag("yz_nine_ablum_action_dialog")==null){
                showEditDialog()
            }
        }
    }

    private fun showEditDialog() {
         // All adapter items are written to a JSON file, and the dialog receives the file path
         // instead of the items.
         val path = FileDataCache.saveDataToFile(context!!, mAdapter.getAllItems(), "download_file.json")

        val dialog = YZNineMediaActionDialog.newInstance(path)
        if (!dialog.isShowing) {
            dialog.show(childFragmentManager, "yz_nine_ablum_action_dialog")
            // After the dialog is shown, ResetEditModeStateEvent(true) is posted on the default
            // EventBus.
            EventBus.getDefault().post(ResetEditModeStateEvent(true))
        }


    }
    /**
     * 更新本地缓存和列表ui
     *
     */
    fun updateAdapterUi(selectedFileNames: List<String>,  isDeletedLocal: Boolean) {
        // Collects the adapter positions of file rows whose name appears in selectedFileNames.
        // Header rows are skipped.
        var postionList = ArrayList<Int>()
        mAdapter.data.forEachIndexed { index, yzNineMediaItem ->
            if (yzNineMediaItem.data is YZFileInfoBean) {
                (yzNineMediaItem.data as YZFileInfoBean).let { fileInfo ->
                    if (selectedFileNames.contains(fileInfo.name)) {
                        postionList.add(index)
                    }
                }
            }
        }
        //更新ui
        if (postionList.isNotEmpty()) {
            postionList.forEach {
                if (it!= -1) {
                    (mAdapter.data[it].data as YZFileInfoBean).apply {
                        // A local delete resets progress to 0; otherwise the file is marked
                        // COMPLETEPROGRESS. Selection is cleared as well, and each position is
                        // notified on its own.
                        downloadProgress = if (isDeletedLocal) 0 else viewModel.COMPLETEPROGRESS
                    }
                    (mAdapter.data[it].data as YZFileInfoBean).isSelected = false
                }
                mAdapter.notifyItemChanged(it)
            }
        }
    }
    /**
     * 更新删除文件列表监听
     *
     */
    fun updateDeleteFileStatus(fileNames: List<String>,  code: Int) {
        // 命令类型
        when (code) {
            // Code 65545 resets the matching files through updateAdapterUi as deleted locally, and
            // 65552 removes them from the adapter. Any other code is ignored.
            65545 -> {
                updateAdapterUi(fileNames,true)
            }

            65552 -> {
                mAdapter.delItems(fileNames)
            }
        }

    }


}
