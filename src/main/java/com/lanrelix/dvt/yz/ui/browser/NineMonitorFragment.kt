/*
 * Shows a four-column grid of device files under date headers and fetches thumbnails only for the
 * rows on screen. The activity-scoped view model's file list reaches an observer, which calls
 * processMediaGroups to build header and file entries for the adapter and then schedules
 * triggerThumbnailLoading. A scroll listener writes the visible index range into a shared two-slot
 * array, and the loader reads it to fill a queue that an IO coroutine drains. Item clicks open the
 * player with the flat file list, and outside callers apply edit, download and delete results
 * through the public update methods.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.graphics.Bitmap
import android.graphics.Color
import android.content.Intent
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

/**
 * The fragment is its own item-click listener; initRecycle registers it with the adapter.
 */
class NineMonitorFragment : BaseLoadingFragment<FragmentRepeatVideoBinding>(), NineGridThumbAdapter.OnItemClickListener {
    companion object {
        fun newInstance(): NineMonitorFragment {
            val fragment = NineMonitorFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * file list.
     */
    private val viewModel: FileVModel by activityViewModels()
    /**
     * Files whose thumbnails still need fetching; the IO loop polls it while load callbacks can
     * offer failed items back, so a concurrent deque is used.
     */
    private val cacheQueue: Deque<YZFileInfoBean> = ConcurrentLinkedDeque()
    lateinit var mAdapter: NineGridThumbAdapter

    /**
     * Adapter and views are built before the data request, and the spinner stays up until the
     * first delivery reaches the observer.
     */
    override fun initWidgets() {
        initStickyWidgets()
        initRecycle()
        viewModel.getAllParkFile()
        createObserver()
        showLoading()
    }

    private fun createObserver() {
        // Each delivery rebuilds the whole list, then posts the thumbnail pass so it runs after
        // the RecyclerView has handled the new data.
        viewModel.latencyFiles.observe(this) {
            dismissLoading()
            processMediaGroups(it)
            binding.videoDeviceMedia.post {
                triggerThumbnailLoading()
            }
        }
    }

    /**
     * Slot 0 holds the first and slot 1 the last visible adapter position; both start at 0 until
     * the first scroll callback.
     */
    private val lastVisiblePositions = intArrayOf(0, 0)
    private fun initRecycle() {
        mAdapter = NineGridThumbAdapter()
        mAdapter.setOnItemClickListener(this)
        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.videoDeviceMedia.layoutManager = gridLayoutManager
        // Headers (view type 0) take all four columns and files take one, so every date starts on
        // a new row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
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
        binding.videoDeviceMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                lastVisiblePositions[0] = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePositions[1] = layoutManager.findLastVisibleItemPosition()
            }

            // Loading only when scrolling stops avoids requesting thumbnails for rows that were
            // flung past.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    triggerThumbnailLoading()
                }
            }
        })
    }

    /**
     * Rebuilds the queue from the visible range, keeping only file entries whose thumbnail key is
     * not yet in the image cache, then requests them one at a time; it runs in lifecycleScope, so
     * it stops with the fragment's lifecycle.
     */
    private fun triggerThumbnailLoading() {
        Dbug.e("--triggerThumbnailLoading", "${lastVisiblePositions[0]}--${lastVisiblePositions[1]}")
        lifecycleScope.launch {
            cacheQueue.clear()
            // A first position of -1 becomes 0, and a last position of 11 with 8 items gives end
            // 8, so the range stays inside the list.
            val start = lastVisiblePositions[0].coerceAtLeast(0)
            val end = (lastVisiblePositions[1] + 1).coerceAtMost(mAdapter.data.size)
            withContext(Dispatchers.IO) {
                // Capping start at end keeps subList valid when the list shrank below the old
                // range; with 3 items and start 5 it reads subList(3, 3), which is empty.
                val filtered = mAdapter.data.subList(start.coerceAtMost(end), end)
                    .filter { it.itemType == NineGridThumbAdapter.ITEM_TYPE }
                    .mapNotNull { it.data as? YZFileInfoBean }
                    .filter { !ImageLoader.getInstance().isCached(it.generateKey()) }

                // 剔除缓存队列里不在当前屏幕里的元素
                cacheQueue.removeIf { cachedItem ->
                    val exists = filtered.any { it.name == cachedItem.name }
                    !exists // 条件成立，移除不在 filtered 里的元素
                }

                // 加入缓存队列中
                filtered.forEach { item ->
                    if (!cacheQueue.contains(item)) {
                        cacheQueue.add(item)
                    }
                }

                // Drains the queue at one request per 300 ms; items put back on failure keep the
                // loop running until every fetch has gone through.
                while (cacheQueue.isNotEmpty()) {
                    val item = cacheQueue.poll() ?: break
                    // The thumbnail address is built from the file name and passed through
                    // NetClient.mapUrl before use.
                    val url = NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${item.name}")
                    Dbug.w("---triggerThumbnailLoading cacheQueue.size =", cacheQueue.size.toString())
                    try {
                        // The key matches the one checked with isCached above, so a thumbnail
                        // fetched once is skipped on later passes.
                        ImageLoader.getInstance().loadImage(UriInfo().apply { key = item.generateKey(); this.url = url }, object : OnLoadingListener {
                            override fun onLoadingStarted(key: UriInfo?, imageview: View?) {

                            }

                            override fun onLoadingComplete(key: UriInfo?, imageview: View?, bitmap: Bitmap?) {
                                Dbug.w("---onLoadingComplete jpeg ", item.name)
                                // Redraws just this file's cell now that its bitmap is cached.
                                mAdapter.updateItem(item)
                            }

                            override fun onLoadingFailed(uriInfo: UriInfo?, imageview: View?, failedReason: String?) {
                                Dbug.w("-------onLoadingFailed", "${item.name} url =$url")
                                // A failed file goes to the tail and is retried after the others.
                                cacheQueue.offer(item)
                            }

                        })
                    } catch (e: Exception) {
                        Dbug.w("---offfer Exception", "${item.name}${e}")
                        cacheQueue.offer(item)
                    }
                    delay(300) // 限制缩略图请求频率
                }
            }


        }
    }

    /**
     * Buckets files by the day part of createtimestr: a fourteen-digit year-to-second stamp
     * becomes its year-month-day string, and anything that fails to parse lands under "Unknown".
     * mutableMapOf keeps insertion order, so days appear in the order their first file arrives and
     * files keep input order inside a day.
     */
    fun processMediaGroups(files: List<YZFileInfoBean>) {
        val inputDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val outputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val groupedByDate = mutableMapOf<String, MutableList<YZFileInfoBean>>()

        files.forEach { file ->
            val datePart = try {
                val date = inputDateFormat.parse(file.createtimestr.toString())
                // Any parse failure, whether an exception or a null date, ends up in the catch
                // branch.
                outputDateFormat.format(date!!)
            } catch (e: Exception) {
                "Unknown"
            }
            groupedByDate.getOrPut(datePart) { mutableListOf() }.add(file)
        }

        val result = mutableListOf<MediaGroup>()
        for ((datePart, fileList) in groupedByDate) {
            // Each day yields one header entry (type 0) carrying the date text, then one type 1
            // entry per file.
            result.add(MediaGroup(0, datePart))
            fileList.forEach {
                // Download progress is recomputed from the view model on every rebuild, so rows
                // always reflect what is stored locally.
                it.downloadProgress = if (viewModel.checkDownloaded(it)) viewModel.COMPLETEPROGRESS else 0
                result.add(MediaGroup(1, it))
            }
        }

        mAdapter.setNewInstance(result)
        mAdapter.notifyDataSetChanged()
    }

    override fun initEvents() {
    }

    private fun initStickyWidgets() {
        val text = getString(R.string.download_text)
        val spannable: Spannable = SpannableString(text)
        // The link covers the first case-insensitive match of the gallery tab text inside the
        // download message.
        val startIndex = text.indexOf(getString(R.string.tab_gallery), 0, true)
        val endIndex = startIndex + getString(R.string.tab_gallery).length
        spannable.setSpan(UnderlineSpan(), startIndex, endIndex, 0)//设置下划线
        val color = context!!.getColor(R.color.color_4570FF)
        spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置颜色
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) { //点击事件的响应：跳转到本地相册页面
                val intent = Intent(activity, LocalAllAlbumActivity::class.java)
                intent.putExtra("key", 2)
                activity?.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) { //设置TextPaint对象
                ds.isUnderlineText = true //为了凸显超链接的效果，所以加上下划线.
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//设置超链接

        binding.stickyDownload.text = spannable
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        binding.stickyDownload.movementMethod = LinkMovementMethod.getInstance() //设置响应的View（是否响应点击等事件）
        // Transparent highlight hides the tap highlight around the link.
        binding.stickyDownload.highlightColor = Color.TRANSPARENT
    }

    override fun onItemClickListener(fileInfo: YZFileInfoBean) {
        // Header entries are dropped so the index matches the flat file list; with header, A, B,
        // header, C, clicking C yields index 2.
        val fileDatas = mAdapter.data.filter { it.data is YZFileInfoBean }.map { it.data } as MutableList<YZFileInfoBean>
        Dbug.i(tag, "selsect fileinfo=" + fileInfo.name + " " + fileInfo.createtimestr)
        val intent = Intent(activity, PlaybackPlayerActivity::class.java)
        val bundle = Bundle()
        // The player gets the whole list plus the start index, so it can move between files.
        bundle.putBinder("path_list", YZFileInfoArrayBinder(fileDatas.indexOf(fileInfo), fileDatas))
        intent.putExtra("key_data", bundle)
        startActivity(intent)
    }

    /**
     * Only entering edit mode does anything, and the tag lookup stops a second dialog when one is
     * already attached.
     */
    fun updateEditStatus(isEditMode: Boolean) {
        if (isEditMode) {
            if (null == childFragmentManager.findFragmentByTag("yz_nine_ablum_action_dialog")) {
                showEditDialog()
            }
        }
    }

    private fun showEditDialog() {
        // The adapter items are written to a JSON file and the dialog gets only its path.
        val path = FileDataCache.saveDataToFile(context!!, mAdapter.getAllItems(), "download_file.json")
        val dialog = YZNineMediaActionDialog.newInstance(path)
        if (!dialog.isShowing) {
            dialog.show(childFragmentManager, "yz_nine_ablum_action_dialog")
            // The event is posted only when the dialog was actually shown.
            EventBus.getDefault().post(ResetEditModeStateEvent(true))
        }
    }

    /**
     * Matches by file name, so every row with a listed name is updated; matched rows get progress
     * 0 after a local delete or full progress otherwise, lose their selection, and are redrawn one
     * by one.
     */
    fun updateAdapterUi(selectedFileNames: List<String>, isDeletedLocal: Boolean) {
        val updateIndices = mutableListOf<Int>()
        val data = mAdapter.data
        data.forEachIndexed { index, item ->
            (item.data as? YZFileInfoBean)?.takeIf { fileInfo ->
                selectedFileNames.contains(fileInfo.name)
            }?.let {
                updateIndices.add(index)
            }
        }

        if (updateIndices.isNotEmpty()) {
            updateIndices.forEach { index ->
                if (index != -1) {
                    (data[index].data as YZFileInfoBean).downloadProgress = if (isDeletedLocal) 0 else viewModel.COMPLETEPROGRESS
                    (data[index].data as YZFileInfoBean).isSelected = false
                }
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Code 0x10009 keeps the rows but resets their download state, 0x10010 removes them from the
     * adapter, and any other code is ignored.
     */
    fun updateDeleteFileStatus(fileNames: List<String>, code: Int) {
        if (code == 0x10009) {
            updateAdapterUi(fileNames, true)
        } else if (code == 0x10010) {
            mAdapter.delItems(fileNames)
        }
    }
}
