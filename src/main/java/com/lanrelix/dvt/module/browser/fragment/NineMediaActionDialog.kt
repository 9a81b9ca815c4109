/*
 * Shows one type of device media in a full-screen, four-column paged grid that is always in edit
 * mode, where the user selects files and then deletes them on the device or sends them to the
 * download screen. The activity-scoped NineViewModel supplies the paging flow for the "type"
 * argument, which is collected in onCreateView and again in each onResume. Scroll positions saved
 * by the scroll listener feed triggerThumbnailLoading after a refresh or when scrolling stops.
 * Selection lives in each FileInfo's isSelected flag inside the adapter snapshot, and the title
 * count, button states and select-all label are all rebuilt from it.
 */
package com.lanrelix.dvt.module.browser.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseDialogFragment
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.album.adapter.LocalAlbumTypeAdapter
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.jieli.lib.dv.control.connect.response.SendResponse
import com.jieli.stream.dv.databinding.DialogNineMediaActionBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import com.lanrelix.dvt.module.browser.adapter.NineGridDeviceMediaThumbAdapter
import com.lanrelix.dvt.module.browser.viewmodel.NineViewModel

/**
 * Acts as its own adapter listener, so a toggle in the grid comes back through onSelectionChanged,
 * which updates the header and buttons.
 */
class NineMediaActionDialog : BaseDialogFragment(), LocalAlbumTypeAdapter.OnItemClickListener, NineGridDeviceMediaThumbAdapter.OnItemClickListener, NineGridDeviceMediaThumbAdapter.OnSelectionChangeListener {
    private val viewModel: NineViewModel by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog window is created, or MyFullDialog
        // would not apply.
        setStyle(STYLE_NORMAL, R.style.MyFullDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding has to exist before initWidgets, because initRecycle and the click setup read
        // views from it.
        binding = DialogNineMediaActionBinding.inflate(inflater, container, false);
        initWidgets()
        arguments?.let {
            // newInstance always supplies "type"; the default "1" applies only when the key is
            // absent.
            type=it.getString("type","1")
            lifecycleScope.launch {
                // collectLatest drops an unfinished submitData as soon as a newer PagingData is
                // emitted.
                viewModel.getPagingFlow(type).collectLatest { pagingData ->
                    mAdapter.submitData(pagingData)
                }
            }
            lifecycleScope.launch {
                mAdapter.loadStateFlow.collect { loadStates ->
                    if (loadStates.refresh is LoadState.NotLoading) {
                        val items = mAdapter.snapshot().items
                        val hasData = items.isNotEmpty()
                        if (hasData) {
                            // Before any scroll, lastVisiblePositions is still 0,0, so the first
                            // request covers position 0 only: loadThumbnails(type, items, 0, 1).
                            triggerThumbnailLoading()
                        }
                        if (isCheckedSelectAll) {
                            if (items.size!=(mAdapter.snapshot().items.size))
                            {
                                binding.txtLeft.text=getString(R.string.all_select)
                                isCheckedSelectAll=false
                            }else{
                                binding.txtLeft.text=getString(R.string.cancel_all_select)
                                isCheckedSelectAll=true
                            }
                        }
                    }
                }
            }
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists because binding.statusBar is used as the status bar
        // placeholder.
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white).init()
    }
    private fun initWidgets() {
        initRecycle()
        binding.txtRight.click {
            dismiss()
            // Posts the reset event after dismissing, so listeners leave edit mode once the dialog
            // is gone.
            EventBus.getDefault().post(ResetEditModeStateEvent(true))
        }
        binding.txtLeft.setOnClickListener {
            // Flips select-all and applies it to every FileInfo item in the snapshot; items of
            // other data types are skipped and not counted, so 2 headers and 10 files give size
            // 10.
            isCheckedSelectAll = !isCheckedSelectAll
            binding.txtLeft.text = getString(if (isCheckedSelectAll) R.string.cancel_all_select else  R.string.all_select)
            var size = 0;
            for (mediaThumbItem in mAdapter.snapshot().items.toMutableList()){
                if (mediaThumbItem.data is FileInfo){
                    (mediaThumbItem.data as FileInfo).isSelected=isCheckedSelectAll
                    size++
                }
            }
            // The count reads 0 when clearing, or the number of files just marked, out of
            // allFileSize().
            binding.txtTitle.text =getString(R.string.already_selected_count,if (!isCheckedSelectAll)0 else size,mAdapter.allFileSize())
            binding.itemMediaDeleteBtn.setEnabled(isCheckedSelectAll);
            binding.itemMediaDownlaodBtn.setEnabled(isCheckedSelectAll);
            mAdapter.isEditMode = true
            // A full refresh is used because every visible check mark may have changed.
            mAdapter.notifyDataSetChanged()
        }
        binding.itemMediaDeleteBtn.setOnClickListener {
            // An empty selection only shows a toast, and no confirmation popup opens.
            val items = mAdapter.getSelectItems()
            if (items == null || items.isEmpty()) {
                toast(UIUtils.getString(R.string.choose_empty))
                return@setOnClickListener
            }
            XPopup.Builder(requireContext()).asCustom(
                NoticeCenterPop(requireContext(), content = UIUtils.getString(
                    R.string.dialog_delete_tip
                )).apply {
                    listener {
                        item {
                            // Runs in the popup's lifecycle scope
                            lifecycleScope.launch {
                                // The selection is read again when the user confirms in the popup.
                                val selectItems = mAdapter.getSelectItems()
                                val deleteResult = deleteFiles(selectItems.map { it.path })
                                // Only a device result of 1 updates the list, the view model and
                                // the dialog; any other result leaves everything as it was.
                                if (deleteResult == 1 ) {
                                    deleteSuccess(selectItems)
                                    viewModel.deleteFileViewModel(type, selectItems)
                                    withContext(Dispatchers.Main) {
                                        this@NineMediaActionDialog.dismiss()
                                    }
                                }
                            }
                        }
                    }
                }
            ).show()


        }
        binding.itemMediaDownlaodBtn.click {
            activity?.let { activity ->
                activity.checkStoragePermission {
                    // Needs storage permission first; the selection is written to
                    // "download_file.json" through FileDataCache, and the returned value goes into
                    // the bundle as "path_list" under "key_data".
                    val selectItems = mAdapter.getSelectItems()
                    if (selectItems == null || selectItems.isEmpty()) {
                        toast(UIUtils.getString(R.string.choose_empty))
                        return@checkStoragePermission
                    }
                    val intent = Intent(activity, JLDownloadActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("path_list", FileDataCache.saveDataToFile(context!!, selectItems, "download_file.json"))
                    intent.putExtra("key_data", bundle)
                    // Started from the parent fragment with request code 1, so the parent receives
                    // the result; with no parent nothing starts, but the dialog still closes.
                    parentFragment?.startActivityForResult(intent, 1)
                    dismiss()
                }
            }
        }
    }
    override fun onResume() {
        Dbug.w("---","-----onResume")
        super.onResume()

        // Cancels the previous resume collector so repeated resumes never leave two collectors
        // feeding the adapter.
        resumeCollectJob?.cancel()
        resumeCollectJob = lifecycleScope.launch {
            viewModel.getPagingFlow(type).collectLatest { pagingData ->
                mAdapter.submitData(pagingData)
            }
        }
    }
    companion object {
        fun newInstance(type: String): NineMediaActionDialog {
            val fragment = NineMediaActionDialog()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
    internal lateinit var binding: DialogNineMediaActionBinding
    internal lateinit var mAdapter: NineGridDeviceMediaThumbAdapter

    /**
     * 媒体文件类型
     */
    internal lateinit var type: String

    /**
     * Mirrors the txtLeft label: true means it reads "cancel all select".
     */
    internal var isCheckedSelectAll = false

    private var resumeCollectJob: Job? = null

    /**
     * Holds the first and last visible adapter positions, written on every scroll and read by
     * triggerThumbnailLoading.
     */
    private val lastVisiblePositions = intArrayOf(0, 0)
    override fun dismiss() {
        // Clears the adapter's item state before the dialog is torn down, then tells a
        // NineMediaWithTypeFragment parent that it can show the dialog again.
        mAdapter.resetAllItems()
        super.dismiss()
        // 获取父Fragment
        val parent = parentFragment
        if (parent is NineMediaWithTypeFragment) {
            // 调用父Fragment的方法重置状态
            parent.isDialogShowing = false
        }
    }
    /**
     * Moves to the IO dispatcher and suspends until the client's SendResponse callback resumes it
     * with its integer result; if the callback never fires, the caller stays suspended until its
     * scope is cancelled.
     */
    internal suspend fun deleteFiles(filepaths: List<String>): Int = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Int> { continuation ->
            ClientManager.getClient().tryToDeleteFile(
                filepaths,
                SendResponse { integer ->
                    continuation.resume(integer)
                }
            )
            // The cancellation handler does nothing, so cancelling only stops the wait and does
            // not stop the device request.
            continuation.invokeOnCancellation {
            }
        }
    }
    internal fun deleteSuccess(selectedFiles: List<FileInfo>) {
        val currentItems = mAdapter.snapshot().items
        // Keeps every item whose FileInfo is not among selectedFiles; non-FileInfo items map to
        // null, and since the list cannot contain null they are always kept.
        val newList = currentItems.filter { !selectedFiles.contains(if (it.data is FileInfo)it.data as FileInfo else null)}.toMutableList()
        lifecycleScope.launch {
            // PagingData.from replaces the paged list with this fixed in-memory list until the
            // flow emits again.
            mAdapter.submitData(PagingData.from(newList))
        }
        mAdapter.isEditMode = false
        // Posted as sticky so subscribers that register later still receive the deleted file
        // names.
        eventPostSticky(DeleteFileUpdateEvent(selectedFiles.map { it.name }.toMutableList(),65552))
        // Listeners also receive a reset-edit-mode event once the deleted names have been posted.
        eventPost(ResetEditModeStateEvent(true))
        mAdapter.notifyDataSetChanged()
    }

    private fun initRecycle() {
        mAdapter =
            NineGridDeviceMediaThumbAdapter(ArrayList(), context!!).apply {
                setOnSelectionChangeListener(this@NineMediaActionDialog)
                setOnItemClickListener(this@NineMediaActionDialog)
            }
        // The adapter starts in edit mode, since this dialog exists only for selection.
        mAdapter.isEditMode = true
        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.recycle.layoutManager = gridLayoutManager
        // View type 0 fills a whole row of four, and every other type takes one cell; a header
        // followed by 6 files lays out as 1 full row, then rows of 4 and 2.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 根据 position 返回不同的 spanSize
                return when (mAdapter.getItemViewType(position)) {
                    0->4
                    1 -> 1
                    else -> 1
                }
            }
        }
        binding.recycle.adapter = mAdapter
        binding.recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                // Updated on each scroll, so the range reflects where the grid last stopped.
                lastVisiblePositions[0]=layoutManager.findFirstVisibleItemPosition()
                lastVisiblePositions[1]=layoutManager.findLastVisibleItemPosition()

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动停止后再处理
                    // Loading only when scrolling goes idle avoids a request for every scroll
                    // frame.
                    triggerThumbnailLoading()
                }
            }
        })
    }
    internal fun triggerThumbnailLoading() {
        Dbug.w("--triggerThumbnailLoading","${lastVisiblePositions[0]}--${lastVisiblePositions[1]}")
        IntRange(lastVisiblePositions[0], lastVisiblePositions[1])
        // The end is passed as last + 1, so visible positions 4 to 11 request the span from 4 up
        // to 12.
        viewModel.loadThumbnails(type,mAdapter.snapshot().items, lastVisiblePositions[0], lastVisiblePositions[1]+1)
    }
    override fun onItemClickListener(fileInfo: FileInfo) {

    }

    override fun onSelectionChanged(fileInfo: FileInfo) {
        val mediaThumbItems = mAdapter.snapshot().items.toMutableList()
        // The item is found by file name among ITEM_TYPE items, and its flag is toggled in place
        // on the shared FileInfo object.
        val index = mediaThumbItems.indexOfFirst { it.itemType == NineGridDeviceMediaThumbAdapter.ITEM_TYPE && (it.data as? FileInfo)?.name == fileInfo.name }
        if (index != -1) {
            (mediaThumbItems[index].data as FileInfo).isSelected = !(mediaThumbItems[index].data as FileInfo).isSelected
            mAdapter.notifyItemChanged(index)
        }
        // The count is taken again from the adapter after the toggle, so the title and both
        // buttons match the adapter's current selection.
        val selectedItemCount = mAdapter.getSelectItems().size
        binding.txtTitle.text = getString(R.string.already_selected_count,selectedItemCount,mAdapter.allFileSize())
        binding.itemMediaDownlaodBtn.isEnabled = selectedItemCount > 0
        binding.itemMediaDeleteBtn.isEnabled = selectedItemCount > 0
        // The label reads "select all" unless the selected count equals the whole snapshot size.
        if (selectedItemCount!=mAdapter.snapshot().items.size){
            binding.txtLeft.text=getString(R.string.all_select)
            isCheckedSelectAll=false
        }else{
            binding.txtLeft.text=getString(R.string.cancel_all_select)
            isCheckedSelectAll=true
        }
    }
}
