/*
 * Shows one category of device media files in a four-column grid with sticky date headers, and
 * loads thumbnails only for the cells on screen. The "type" argument picks one of the shared view
 * model's LiveData lists. Each emission is copied into totalList, handed to the view model for
 * grouping, and for type "-1" may start automatic photo downloads. Once the view model reports
 * that type as fetched, the paging flow is collected into the adapter, and load states switch the
 * empty view and schedule a delayed first thumbnail request. Taps open the player or photo viewer
 * with the whole list, while edit, delete and download results arrive through the public update
 * methods.
 */
package com.lanrelix.dvt.module.browser.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrelix.dvt.base.BaseLoadingFragment
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.util.AppUtils
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.MediaFileHelper
import com.lanrelix.dvt.jieli.util.ToastUtil
import com.lanrelix.dvt.module.album.DvtLocalPhotoViewActivity
import com.lanrelix.dvt.module.album.LocalAllAlbumActivity
import com.lanrelix.dvt.module.browser.decoration.StickyHeaderDecoration
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.module.playback.DvtPlaybackPlayerActivity
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.jieli.stream.dv.databinding.FragmentRepeatVideoBinding
import com.fenvoza.zbasemodule.utils.LogUtils
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo
import com.lanrelix.dvt.module.browser.adapter.NineGridDeviceMediaThumbAdapter
import com.lanrelix.dvt.module.browser.viewmodel.NineViewModel

/**
 * Registers itself as the adapter's click listener, so grid taps come back to onItemClickListener.
 */
class NineMediaWithTypeFragment : BaseLoadingFragment<FragmentRepeatVideoBinding>(), NineGridDeviceMediaThumbAdapter.OnItemClickListener {

    /**
     * Full latest list for this type from LiveData, not the adapter's paged items; clicks look up
     * indices here and onStop reads its size.
     */
    private val totalList: MutableList<FileInfo> = ArrayList()
    /**
     * Filled in initWidgets with a default of "0", but getLiveDataByType only accepts "3", "1",
     * "-1" and "2" and throws otherwise.
     */
    private var type = ""
    private var position = 0
    /**
     * Stays -1 until onStop runs while totalList is non-empty.
     */
    private var lastSize = -1
    private var currentTypeFileCount = 0
    /**
     * Set false in onStart and true in onStop.
     */
    private var isFragmentStop = false
    /**
     * Keeps setupObservers to one registration per view; onDestroyView clears it so a recreated
     * view registers again.
     */
    private var isObserverSetUp = false
    /**
     * Both jobs are kept so setupPagingObservers can cancel the previous collectors; without that,
     * each fetched=true emission would stack another collector on the adapter.
     */
    private var pagingJob: Job? = null
    private var loadStateJob: Job? = null
    /**
     * Set true when updateEditStatus opens the edit dialog for this tab.
     */
    var isDialogShowing = false


    /**
     * Scoped to the activity, so sibling tabs share one instance and separate their data by type.
     */
    private val viewModel: NineViewModel by activityViewModels()

    // 懒加载相关
    private var isFirstLoad = true
    private val loadedTypes = mutableMapOf<String, Boolean>()


    /**
     * Created in initRecycle; touching it before initWidgets runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mAdapter: NineGridDeviceMediaThumbAdapter
    /**
     * Holds [first, last] visible adapter positions from onScrolled; before any scroll it is [0,
     * 0], so a load then requests only position 0.
     */
    private var lastVisiblePositions = intArrayOf(0, 0)
    /**
     * Set on the first drag; suppresses the delayed first thumbnail load, since the idle handler
     * takes over.
     */
    internal var hasUserScrolled = false
    /**
     * Pending first-load runnable posted on the RecyclerView; onPause, onDestroyView and a drag
     * remove it and set it to null.
     */
    var delayedTask: Runnable?=null

    companion object {
        private const val COMPLETEPROGRESS = 100
        /**
         * Type and position go into arguments so they survive fragment recreation and are read
         * back in initWidgets.
         */
        fun newInstance(type: String, position: Int): NineMediaWithTypeFragment {
            val fragment = NineMediaWithTypeFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Restarts both collectors on the view lifecycle scope: one feeds PagingData into the adapter,
     * the other watches load states for the empty view and the first thumbnail request.
     */
    private fun setupPagingObservers() {
        pagingJob?.cancel()
        loadStateJob?.cancel()
        pagingJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a still-running submitData when newer PagingData arrives.
            viewModel.getPagingFlow(type)
                .collectLatest { pagingData ->
                    mAdapter.submitData(pagingData)

                }
        }
        loadStateJob = viewLifecycleOwner.lifecycleScope.launch {
            mAdapter.loadStateFlow.collect { loadStates ->
                // 只在首次加载完成时触发缩略图加载
                if (loadStates.refresh is LoadState.NotLoading) {
                    // Only a finished refresh is judged: loaded items hide the empty layout, none
                    // shows it.
                    if (mAdapter.snapshot().items.isNotEmpty()) {
                        binding.lEmpty.lEmpty.visibility = View.GONE
                        // Schedules the thumbnail request only while the first load is pending and
                        // the user has not scrolled.
                        if (isFirstLoad&&!hasUserScrolled){
                            delayedTask =Runnable {
                                Dbug.w("delayedTask",isAdded.toString())
                                // The runnable fires 200 ms later, so it checks that the fragment
                                // is still attached before touching the adapter and view model.
                                if (isAdded&&!isDetached) {
                                    triggerThumbnailLoading()
                                    isFirstLoad = false

                                }

                            }

                            // The delay lets the grid lay out first, so onScrolled has filled
                            // lastVisiblePositions with the real visible range.
                            binding.videoDeviceMedia.postDelayed(delayedTask,200)

                        }
                    } else {
                        binding.lEmpty.lEmpty.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Registers the type's file list, the fetched flag and the shared thumbnail stream; paging
     * itself starts only after the fetched flag turns true.
     */
    private fun setupObservers() {
        if (isObserverSetUp) return
        isObserverSetUp = true

        getLiveDataByType().observe(viewLifecycleOwner) { list ->
            totalList.clear()
            totalList.addAll(list)
            // Clearing and refilling replaces totalList with the emission; the count and the view
            // model status follow the same list.
            currentTypeFileCount = list.size
            viewModel.updateDataStatus(type, list.isNotEmpty())
            viewModel.processMediaGroups(type, list)
            Dbug.w("---count---",list.size.toString())
            // Only type "-1" with the auto-download setting on; every item is tried on each
            // emission, and tryToDownload returns early for files already saved.
            if (type=="-1"&&MMKVUtils.auto_down_picture) {
                list.forEach { tryToDownload(it) }
            }
        }

        // Repeated true emissions call setupPagingObservers again, which cancels and relaunches
        // the collectors rather than adding more.
        viewModel.getIsDataFetched(type).observe(viewLifecycleOwner) { isFetched ->
            if (isFetched) {
                setupPagingObservers()  // 数据加载完成，设置 Paging
                dismissLoading()
            }
        }


        // The thumbnail stream is shared by all tabs; updateThumbnail ignores names not found in
        // this adapter's items.
        viewModel.thumbnailLiveData.observe(viewLifecycleOwner) { (fileName, jpeg) ->
            updateThumbnail(fileName, jpeg)
        }
    }

    /**
     * Builds the local path from the app UUID, the camera directory and a "Download" folder plus
     * the download filename, skips existing files, and otherwise fetches the file from the
     * connected device.
     */
    private fun tryToDownload(fileInfo: FileInfo) {
        val filename = AppUtils.getDownloadFilename(fileInfo)
        val filePath = AppUtils.splicingFilePath(
            mApplication.getUUID(),
            AppUtils.checkCameraDir(fileInfo),
            "Download"
        )

       val saveUrl = filePath + File.separator + filename

        Dbug.w(tag,"tryToDownload: saveUrl="+saveUrl)

        val file = File(saveUrl)
        // This existence check is what keeps repeated list emissions from downloading the same
        // photo again.
        if (file.exists()) {
            LogUtils.e(getString(com.kailong.dvt.R.string.saved) + "_" + saveUrl)
            return
        }
        val uriInfo = UriInfo().apply {
            setSavePath(saveUrl)
            key = fileInfo.generateKey()
            // The source URL is the device client address on port 8080 plus the file's device
            // path.
            url = AppUtils.formatUrl(ClientManager.getClient().address, 8080, fileInfo.path)
        }
        // runCatching only covers exceptions thrown by the downloadImage call itself; load
        // failures arrive through onLoadingFailed.
        runCatching {
            ImageLoader.getInstance().downloadImage(uriInfo, object : OnLoadingListener {
                override fun onLoadingStarted(uriInfo: UriInfo, view: View?) {
                    LogUtils.e("onLoadingStarted ${uriInfo.savePath}")

                }

                override fun onLoadingFailed(uriInfo: UriInfo, view: View?, failReason: String) {
                    LogUtils.e("onLoadingFailed:$failReason")
                }

                override fun onLoadingComplete(uriInfo: UriInfo, view: View?, bitmap: Bitmap) {
                    LogUtils.e("onLoadingComplete")
                    // After saving, the photo is added to MediaStore, the item gets source 1, and
                    // the whole grid rebinds because the item's position is not known here.
                    MediaFileHelper.insertPhotoToMediaStore(context, file, bitmap)
                    fileInfo.source=1
                    mAdapter.notifyDataSetChanged()
                }
            })
        }.onFailure {
            LogUtils.e("downloadImage: onFailure")
        }
    }
    /**
     * Searches the snapshot in order for the first media item whose FileInfo name matches, stores
     * the JPEG bytes on that FileInfo, and rebinds that one position.
     */
    private fun updateThumbnail(fileName: String, jpeg: ByteArray) {
        val items = mAdapter.snapshot().items.toMutableList()
        val position = items.indexOfFirst {
            it.itemType == NineGridDeviceMediaThumbAdapter.ITEM_TYPE && (it.data as? FileInfo)?.name == fileName
        }
        // -1 means the file is not in this tab's loaded items, so nothing changes.
        if (position != -1) {
            val oldFileInfo = items[position].data as FileInfo
            oldFileInfo.thumbnail=jpeg
            Dbug.w("----updateThumbnail",position.toString()+"--"+fileName)
            mAdapter.notifyItemChanged(position)

        }
    }

    /**
     * Maps the type string to one of the view model's four lists; any other value throws
     * IllegalArgumentException.
     */
    private fun getLiveDataByType(): LiveData<List<FileInfo>> {
        return when (type) {
            "3" -> viewModel.latencyFiles
            "1" -> viewModel.normalFiles
            "-1" -> viewModel.eventFiles
            "2" -> viewModel.emergencyFiles
            else -> throw IllegalArgumentException("Invalid type: $type")
        }
    }

    /**
     * Shows a toast when the card is missing, then returns the card flag read again from the
     * application.
     */
    private fun isSdOnline(): Boolean {
        if (!MainApplication.getApplication().isSdcardExist) {
            ToastUtil.showToastShort(resources.getString(com.kailong.dvt.R.string.sdcard_offline))
        }
        return MainApplication.getApplication().isSdcardExist
    }

    /**
     * Cancels the pending first load and resets the flags, so a new view repeats observer setup
     * and the delayed first thumbnail request.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delayedTask?.let{
            binding.videoDeviceMedia.removeCallbacks(it)
            delayedTask =null
        }
        isFirstLoad=true
        hasUserScrolled=false
        isObserverSetUp=false
    }

    override fun onStart() {
        super.onStart()
        isFragmentStop = false
        Dbug.i(tag, "onStart...")
    }

    /**
     * Reposts the first-load runnable while the first load is still pending; onPause removes it
     * again.
     */
    override fun onResume() {
        super.onResume()
        Dbug.w("isFirstLoad -- ",isFirstLoad.toString()+"--"+hasUserScrolled)
        if (isFirstLoad&&!hasUserScrolled)
            binding.videoDeviceMedia.postDelayed(delayedTask, 200)
    }

    /**
     * Public reset that makes the next load-state or resume path schedule the first thumbnail
     * request again.
     */
    fun resetLoadingState() {
        isFirstLoad = true
        hasUserScrolled = false
    }



    override fun onPause() {
        super.onPause()
        delayedTask?.let{
            binding.videoDeviceMedia.removeCallbacks(it)
            delayedTask =null
        } // 移除防抖任务
    }

    /**
     * Opens the edit dialog only in edit mode, only when no dialog with that tag is attached, and
     * only in the tab whose type matches targetType.
     */
    fun updateEditStatus(isEditMode: Boolean, targetType: String) {
        if (isEditMode && childFragmentManager.findFragmentByTag("nine_ablum_action_dialog") == null) {
            if (targetType == type) {
                showEditDialog()
                isDialogShowing = true
            }
        }
    }
    /**
     * Code 65545 resets the named items to progress 0; code 65552 rebuilds the list without them;
     * any other code does nothing.
     */
    fun updateDeleteFileStatus(fileNames: List<String>,code:Int) {
        when (code) {
            65545 -> {
                updateAdapterUi(fileNames, true)
            }
            65552 -> {
                // Items whose data is not a FileInfo give a null name and path, which the string
                // list never contains, so they stay in the list.
                val iterator = mAdapter.snapshot().items.filter {
                    !fileNames.contains((it.data as? FileInfo)?.name) && !fileNames.contains((it.data as? FileInfo)?.path)
                }.toMutableList()
                lifecycleScope.launch {
                    // Submits a static PagingData holding the filtered items in place of the
                    // current paged data.
                    mAdapter.submitData(PagingData.from(iterator))
                }
            }

        }
    }



    /**
     * Request 1 with RESULT_OK: the file names in "downloadedFileNames" are marked complete and
     * deselected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==1&&resultCode== Activity.RESULT_OK){
           val list= data?.getStringArrayExtra("downloadedFileNames")?.toList()
            updateAdapterUi(list!!.toList(),false)
        }
    }

    /**
     * Shows the dialog under the tag that updateEditStatus checks, then posts
     * ResetEditModeStateEvent(true) on the default EventBus.
     */
    private fun showEditDialog() {
        val dialog = NineMediaActionDialog.newInstance(type)
        if (!dialog.isShowing()) {
            dialog.show(childFragmentManager, "nine_ablum_action_dialog")
            EventBus.getDefault().post(ResetEditModeStateEvent(true))
        }
    }

    override fun onStop() {
        super.onStop()
        Dbug.i(tag,"onStop ")
        // lastSize is updated only from a non-empty list, so an empty list keeps the earlier size.
        if (totalList.size>0){
            lastSize = totalList.size
        }
        isFragmentStop = true
    }

    override fun onDestroy() {
        super.onDestroy()
        Dbug.i(tag,"onDestroy ")
        // Removes FileDataCache temp files for this context, then asks the runtime for a garbage
        // collection.
        FileDataCache.cleanupTempFiles(context!!)
        System.gc()
    }

    /**
     * Finds the gallery tab label inside the download text, ignoring case, and makes that span
     * underlined, colored and clickable; for text "Saved to Gallery" and label "gallery", the span
     * is 9 to 16.
     */
    private fun initStickyWidgets() {
        val text = getString(com.kailong.dvt.R.string.download_text)
        val startIndex = text.indexOf(getString(com.kailong.dvt.R.string.tab_gallery), 0, true)
        val endIndex = startIndex + getString(com.kailong.dvt.R.string.tab_gallery).length
        val spannableString = SpannableString(text).apply {
            setSpan(UnderlineSpan(), startIndex, endIndex, 0)
            setSpan(
                ForegroundColorSpan(context!!.getColor(com.kailong.dvt.R.color.color_4570FF)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val jumpToAlbum = Intent(activity, LocalAllAlbumActivity::class.java)
                // Type "1" sends key 0, "-1" sends key 1, and every other type, including "2" and
                // "3", sends key 2.
                when (type) {
                    "1" -> {
                        jumpToAlbum.putExtra("key", 0)
                    }

                    "-1" -> {
                        jumpToAlbum.putExtra("key", 1)
                    }

                    else -> {
                        jumpToAlbum.putExtra("key", 2)
                    }
                }
                activity?.startActivity(jumpToAlbum)
            }

            // Sets only the underline and does not call super, so the link color comes from the
            // ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.stickyDownload.apply {
            setText(spannableString)
            // LinkMovementMethod routes taps to the ClickableSpan; the transparent highlight hides
            // the pressed background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

    }



    /**
     * Collects the positions of FileInfo items named in the list, then sets progress to 0 when
     * deleted locally or 100 otherwise, deselects each one and rebinds it; with "a.jpg" at
     * position 5 and isDeletedLocal false, item 5 gets progress 100.
     */
    fun updateAdapterUi(selectedFileNames: List<String>, isDeletedLocal: Boolean) {
        val updatedIndices = mutableListOf<Int>()
        val items = mAdapter.snapshot().items.toMutableList()
        items.forEachIndexed { index, it ->
            if (it.data is FileInfo && selectedFileNames.contains((it.data as FileInfo).name)) {
                updatedIndices.add(index)
            }
        }
        if (updatedIndices.isNotEmpty()) {
            updatedIndices.forEach { index ->
                if (index != -1) {
                    (items[index].data as FileInfo).downloadProgress =
                        if (isDeletedLocal) 0 else COMPLETEPROGRESS
                    (items[index].data as FileInfo).isSelected = false
                }
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Order matters: type must be read before the sticky text and observers use it, and the
     * adapter must exist before observers submit data to it.
     */
    override fun initWidgets() {
        type = arguments?.getString("type", "0") ?: "0"
        position = arguments?.getInt("position", 0) ?: 0
        initStickyWidgets()
        initRecycle()
        showLoading()
        setupObservers()
    }

    override fun initEvents() {

    }

    private fun initRecycle() {
        mAdapter = NineGridDeviceMediaThumbAdapter(arrayListOf(),context!!)
        mAdapter.setOnItemClickListener(this)
        val gridLayoutManager = GridLayoutManager(context,4)
        binding.videoDeviceMedia.layoutManager = gridLayoutManager
        // View type 0 fills the whole 4-column row, and every other item takes one cell.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.getItemViewType(position) == 0) 4 else 1
            }
        }

        binding.videoDeviceMedia.adapter = mAdapter
        // StickyHeaderDecoration draws headers from the list into the stickyDate view.
        binding.videoDeviceMedia.addItemDecoration(StickyHeaderDecoration(binding.videoDeviceMedia, binding.stickyDate))
        binding.videoDeviceMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Records the visible range on every scroll and post-layout callback, for
            // triggerThumbnailLoading.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val gridLayoutManager =recyclerView.layoutManager as GridLayoutManager
                // 获取RecyclerView中第一个和最后一个可见的item位置
                lastVisiblePositions[0]  =gridLayoutManager.findFirstVisibleItemPosition()
                lastVisiblePositions[1]  =gridLayoutManager.findLastVisibleItemPosition()

            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Each time scrolling stops, thumbnails are requested for the range on screen.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        Dbug.w("delayedTaskSCROLL_STATE_IDLE",isAdded.toString())
                             triggerThumbnailLoading()
                    }
                    // The first drag marks the user as scrolling and cancels the pending first
                    // load.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        hasUserScrolled = true
                        delayedTask?.let {
                            binding.videoDeviceMedia.removeCallbacks(it)
                            delayedTask =null
                        } // 用户开始滑动，取消防抖任务
                    }
                }
            }
        })
    }

    /**
     * When the tab becomes visible again, the flags are reset and a thumbnail request is posted to
     * run after pending layout.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Dbug.w("delayedTasonHiddenChanged",isFirstLoad.toString())
        // 当 Fragment 从隐藏变为显示时触发刷新
        if (!hidden) {
            // 重置加载状态
            isFirstLoad = true
            hasUserScrolled = false

            binding.videoDeviceMedia.post {
                triggerThumbnailLoading()
            }
        }
    }
    /**
     * Passes an end-exclusive range: first 8 and last 19 request (8, 20); with nothing visible,
     * both positions are RecyclerView.NO_POSITION (-1), giving (-1, 0).
     */
    internal fun triggerThumbnailLoading() {
        Dbug.w("--triggerThumbnailLoading",lastVisiblePositions[0].toString()+"--"+lastVisiblePositions[1])
        val visibleRange = lastVisiblePositions[0] ..lastVisiblePositions[1]
        val items = mAdapter.snapshot().items

        viewModel.loadThumbnails(type, items, visibleRange.first, visibleRange.last + 1)
    }

    /**
     * Requires the SD card; the tapped FileInfo is located in totalList, and the position and
     * whole list go in a binder under "path_list" inside "key_data".
     */
    override fun onItemClickListener(fileInfo: FileInfo) {
        if (activity==null||activity==null)return
        if (isSdOnline()) {
            val currentPos = totalList.indexOf(fileInfo)
            // Videos open the player even when currentPos is -1; photos need a valid index or only
            // an error is logged.
            if (fileInfo.isVideo) {//视频
                Dbug.i(tag, "selsect fileinfo=" + fileInfo.name + " " + fileInfo.createTime)
                val intent = Intent(activity, DvtPlaybackPlayerActivity::class.java)
                var bundle = Bundle()
                bundle.putBinder("path_list", BigFileInfoArrayBinder(currentPos,totalList))
                intent.putExtra("key_data", bundle)
                startActivity(intent)
            }else if(currentPos>=0){
                val intent = Intent(activity, DvtLocalPhotoViewActivity::class.java)
                var bundle = Bundle()
                bundle.putBinder("path_list", BigFileInfoArrayBinder(currentPos,totalList))
                intent.putExtra("key_data", bundle)
                startActivity(intent)
            }else {
                Dbug.e(tag, "currentPos=" + currentPos + ", not exist:" + fileInfo.path)
            }
        }
    }
}
