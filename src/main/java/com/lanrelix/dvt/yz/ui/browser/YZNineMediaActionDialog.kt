/*
 * Shows a full-screen dialog that lists camera files in a four-column grid, grouped under date
 * rows, and lets the user select files to delete on the camera or to pass to the download screen.
 * The file list arrives as a path in the arguments. onCreateView reads the JSON behind that path
 * off the main thread, processMediaGroups turns it into date and file entries for the adapter, and
 * a first thumbnail pass is then posted. Scrolling records the first and last visible positions,
 * and each time scrolling stops those positions decide which uncached thumbnails are queued and
 * fetched one at a time. The adapter's selection callbacks drive the title, the select-all label
 * and the button states, and dismiss clears the selection and tells the parent fragment the dialog
 * is gone.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.jieli.ui.base.BaseDialogFragment
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.browser.fragment.NineMediaWithTypeFragment
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.ui.download.YZDownloadActivity
import com.lanrelix.dvt.yz.vmodel.FileVModel
import com.jieli.stream.dv.databinding.DialogNineMediaActionBinding
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.eventPostSticky
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils
import org.greenrobot.eventbus.EventBus
import org.mom.imageloader.core.ImageLoader
import org.mom.imageloader.core.listener.OnLoadingListener
import org.mom.imageloader.core.model.UriInfo
import java.text.SimpleDateFormat
import java.util.Deque
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanrelix.dvt.yz.ui.browser.adapter.NineGridThumbAdapter

/**
 * The dialog registers itself in initRecycle for both adapter callbacks; item clicks are received
 * but do nothing.
 */
class YZNineMediaActionDialog : BaseDialogFragment(), NineGridThumbAdapter.OnItemClickListener,
    NineGridThumbAdapter.OnSelectionChangeListener {
    lateinit var binding: DialogNineMediaActionBinding
    /**
     * Holds the state of the select-all toggle; onSelectionChanged overwrites it whenever the user
     * changes the selection by hand.
     */
    private var isCheckedSelectAll = false
    lateinit var mAdapter: NineGridThumbAdapter
    private var type: String? = null

    val viewModel: FileVModel by activityViewModels()
    /**
     * Holds the thumbnails waiting to be fetched; every coroutine started by
     * triggerThumbnailLoading reads and writes this same deque.
     */
    val cacheQueue: Deque<YZFileInfoBean> = ConcurrentLinkedDeque()

    /**
     * Holds the first and last visible adapter positions, both inclusive, written on every scroll
     * callback and read when the list goes idle.
     */
    private var lastVisiblePositions = intArrayOf(0, 0)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a full-screen style before any view is created.
        setStyle(STYLE_NORMAL, R.style.MyFullDialog)
    }

    /**
     * Reads a saved JSON list from the given path on the IO dispatcher; the TypeToken keeps the
     * element type so Gson can rebuild YZFileInfoBean objects. The result is nullable, and callers
     * treat null as nothing to show.
     */
    suspend fun loadUndownloadedFiles(path:String):List<YZFileInfoBean>?{
        // 调用嵌套挂起函数 withContext
        return withContext(Dispatchers.IO) {
            val type = object : TypeToken<List<YZFileInfoBean>>() {}.type
            FileDataCache.loadDataFromFile<List<YZFileInfoBean>>(
               path, type
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNineMediaActionBinding.inflate(inflater, container, false)
        initWidgets()
        // With no arguments, or no path under path_list, the grid stays empty and no thumbnail
        // pass runs.
        val bundle = arguments
        if (bundle != null) {
            val pathList = bundle.getString("path_list")
            lifecycleScope.launch {
                val downloadDataLists = pathList?.let { loadUndownloadedFiles(it) }?.toMutableList()
                withContext(Dispatchers.Main){
                    downloadDataLists?.let {
                        processMediaGroups(it)
                        // Posting to the RecyclerView queues the first thumbnail pass behind the
                        // adapter update that processMediaGroups has just made.
                        binding.recycle.post {
                            // 重新触发缩略图加载
                            triggerThumbnailLoading()
                        }
                    }
                }
            }
        }
        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the statusBar view as the spacer under the system bar, with dark status icons and a
        // white navigation bar.
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true,0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
    }

    private fun initWidgets() {
        initRecycle()
        binding.txtRight.click {
            // Closes the dialog and then posts a reset event so that other screens leave edit
            // mode.
            dismiss()
            EventBus.getDefault().post(ResetEditModeStateEvent(true))
        }
        binding.txtLeft.setOnClickListener {
            // Flips the state, marks every file entry to match, and skips date entries. For
            // example, with 2 date rows and 7 files, turning it on marks and counts 7, and turning
            // it off shows 0.
            isCheckedSelectAll = !isCheckedSelectAll
            binding.txtLeft.text = getString(if (isCheckedSelectAll) R.string.cancel_all_select else R.string.all_select)
            var count = 0
            mAdapter.data.forEach {
                if (it.data is YZFileInfoBean) {
                    (it.data as YZFileInfoBean).isSelected = isCheckedSelectAll
                    count++
                }
            }
            // 遍历完成后刷新界面
            binding.txtTitle.text = getString(R.string.already_selected_count, if (isCheckedSelectAll)
                count else 0, mAdapter.getAllItems().size)
            // The buttons follow the toggle directly here instead of waiting for
            // onSelectionChanged.
            binding.itemMediaDeleteBtn.isEnabled = isCheckedSelectAll
            binding.itemMediaDownlaodBtn.isEnabled = isCheckedSelectAll
            mAdapter.isEditMode = true
            mAdapter.notifyDataSetChanged() // 刷新列表
        }
        binding.itemMediaDeleteBtn.setOnClickListener {
            val selectedItems=mAdapter.getSelectItems()
            // An empty selection shows a toast and does not open the confirmation popup.
            if(selectedItems.isNullOrEmpty()){toast(UIUtils.getString(R.string.choose_empty))
                return@setOnClickListener}

            XPopup.Builder(requireContext()).asCustom(NoticeCenterPop(requireContext(),
                content= UIUtils.getString(R.string.dialog_delete_tip),).apply {
                listener {
                    item {
                        this@apply.lifecycleScope.launch {
                            // Reads the selection again when the user confirms, and indexes this
                            // list so each callback can find the bean for its file name.
                            val selectedFiles=mAdapter.getSelectItems()
                            val filePaths=selectedFiles.map { it.name }
                            // Once every request has answered, in whatever order, only the files
                            // the camera deleted are reported and the dialog closes.
                            val deletedFiles = ArrayList<YZFileInfoBean>()
                            // Successes and failures both raise this counter. For example, with 3
                            // requests and 1 failure, the third answer calls deleteSuccess with 2
                            // beans. If every request fails, deleteSuccess gets an empty list and
                            // the dialog still closes.
                            var answered = 0
                            val onAnswered = {
                                if (++answered == filePaths.size) {
                                    deleteSuccess(deletedFiles)
                                    this@YZNineMediaActionDialog.dismiss()
                                }
                            }
                            filePaths.forEachIndexed { index, it ->
                                viewModel.yzDelFile(it,
                                    successAction = {
                                        deletedFiles.add(selectedFiles[index])
                                        onAnswered()
                                    }, failAction = {
                                        toast(UIUtils.getString(R.string.operation_failed_and_try_again))
                                        onAnswered()
                                    })
                            }
                        }
                    }
                }
            }).show()
        }
        binding.itemMediaDownlaodBtn.click {
            activity?.let { ctx->
                ctx.checkStoragePermission {
                    // The selection is read only after the storage permission check has passed.
                    val selectedFiles=mAdapter.getSelectItems()
                    if(selectedFiles.isNullOrEmpty()){toast(UIUtils.getString(R.string.choose_empty))
                        return@checkStoragePermission}
                    // 构造 Intent
                    val intent = Intent(activity,YZDownloadActivity::class.java).apply {
                        // 使用 Bundle 传递结构化数据
                        putExtra("key_data",Bundle().apply {
                            // Writes the selection to download_file.json and passes the string
                            // that saveDataToFile returns under path_list, nested in a bundle
                            // under key_data.
                            putString("path_list",
                               FileDataCache.saveDataToFile(
                                    context!!,
                                    selectedFiles,
                                   "download_file.json"
                                )
                            )
                        })
                    }
                    // 启动目标 Activity
                    parentFragment?.startActivity(intent)
                    // The dialog closes even when parentFragment is null, in which case the safe
                    // call starts no activity.
                    dismiss()
                }
            }
        }

    }

    override fun dismiss() {
        // Clears the adapter's selection before the dialog goes away, then clears the parent's
        // flag so the parent can show the dialog again.
        mAdapter.resetAllItems()
        super.dismiss()
        val parent = parentFragment
        if (parent is NineMediaWithTypeFragment) {
            parent.isDialogShowing = false
        }
    }


    /**
     * 删除成功
     * */
    fun deleteSuccess(selectedFiles:List<YZFileInfoBean>){
        // Leaves edit mode, then posts the deleted names as a sticky event so that subscribers
        // registered later still receive it.
        mAdapter.isEditMode = false
        val deleteFileNames=selectedFiles.map { it.name }
        //更新全部
        eventPostSticky(
            DeleteFileUpdateEvent(deleteFileNames,
                65552)
        )
        //更新当前视图数据展示
        eventPost(ResetEditModeStateEvent(true))
        // Redraws the grid so the edit-mode change shows right away.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 初始化RecycleView
     * */
    @SuppressLint("VisibleForTests")
    private fun initRecycle(){
        // 设置适配器和数据
        mAdapter = NineGridThumbAdapter().apply {
            this.setOnSelectionChangeListener(this@YZNineMediaActionDialog)
            this.setOnItemClickListener(this@YZNineMediaActionDialog)
            // The grid starts in edit mode, so selection is possible as soon as the dialog
            // appears.
            this.isEditMode = true

        }
        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.recycle.layoutManager = gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Any position whose view type is 0 fills all four columns; every other type takes
                // one cell, so four files sit in each row.
                return 1.takeIf { mAdapter.getItemViewType(position) != 0 } ?: 4
            }
        }
        binding.recycle.adapter = mAdapter


        binding.recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager?
                lastVisiblePositions[0] = layoutManager!!.findFirstVisibleItemPosition()
                lastVisiblePositions[1] = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each idle state starts a new loading pass for the range recorded last.
                    triggerThumbnailLoading()
                }
            }
        })

    }


    fun triggerThumbnailLoading() {
        Dbug.e("--triggerThumbnailLoading",
            "${lastVisiblePositions[0]}" + "--" + lastVisiblePositions[1])
        // 启动协程
        lifecycleScope.launch {
            // 步骤1：主线程清空队列
            cacheQueue.clear()
            // Example: if the first visible position is 8 and the last is 19, endIndex is 20 and
            // subList covers positions 8 through 19, which is twelve entries. safeEnd is clamped
            // to the size of the adapter data.
            val startIndex = lastVisiblePositions[0]
            // 末尾位置为包含在内的最后可见项，subList 的结束索引不包含，故加一
            val endIndex = lastVisiblePositions[1] + 1
            // 确保索引在有效范围内
            val safeStart = startIndex.coerceAtLeast(0)
            val safeEnd = endIndex.coerceAtMost(mAdapter.data.size)
            // 步骤2：后台线程添加新请求
            withContext(Dispatchers.IO) {
                // Keeps only file entries whose thumbnail key is not cached yet, so images already
                // cached are never fetched again.
                val files = mAdapter.data.subList(safeStart, safeEnd)
                    .filter { it.itemType == NineGridThumbAdapter.ITEM_TYPE }
                    .mapNotNull { it.data as? YZFileInfoBean }.filter {
                        !ImageLoader.getInstance().isCached(it.generateKey())
                    }

                // 添加到队列
                cacheQueue.removeIf { fileInfoBean-> files.none { it.name==  fileInfoBean.name} }
                files.forEach { fileInfoBean->
                    if (!cacheQueue.contains(fileInfoBean)) {
                       cacheQueue.add(fileInfoBean)
                    }
                }
                //后台线程处理队列
                while (cacheQueue.isNotEmpty()) {
                    // Several coroutines can poll the same deque, so poll may return null even
                    // after isNotEmpty has said the deque has items; the break ends the loop in
                    // that case.
                    val data = cacheQueue.poll()
                    if (data == null) break
                    // The request address is built from the file name and then passed through
                    // NetClient.mapUrl.
                    val url=NetClient.mapUrl("http://192.168.169.1/app/getthumbnail?file=${data.name}")
                    Dbug.w("---triggerThumbnailLoading cacheQueue.size =","${cacheQueue.size}")
                    try {
                        val uriInfo = UriInfo().apply {
                            // The key comes from generateKey, the same value that isCached checks,
                            // so a finished load stops the file from being queued on the next
                            // pass.
                            key = data.generateKey()
                            this.url = url
                        }
                        ImageLoader.getInstance().loadImage(uriInfo, object : OnLoadingListener {
                            override fun onLoadingStarted(uriInfo: UriInfo?, view: View?) {
                                // 开始加载
                            }
                            override fun onLoadingFailed(uriInfo: UriInfo?, view: View?, reason: String?) {
                                Dbug.w("-------onLoadingFailed",data.name+" url ="+url)
                                //记录失败
                                cacheQueue.offer(data)
                            }

                            override fun onLoadingComplete(uriInfo: UriInfo?, view: View?, bitmap: Bitmap?) {
                                Dbug.w("---onLoadingComplete jpeg ",data.name)
                                // Asks the adapter to redraw the cell for this file once its
                                // thumbnail is available.
                                mAdapter.updateItem(data)
                            }
                        })
                    } catch (e: Exception) {
                        Dbug.w("---offfer Exception",data.name+e)
                        // A file whose request throws is put back in the same way as a failed
                        // load.
                        cacheQueue.offer(data)

                    }
                    // Waits 300 ms between requests, so, for example, twelve visible files take at
                    // least 3.6 seconds to queue.
                    delay(300) // 控制加载频率，根据实际情况调整

                }
            }
        }
    }

    override fun onItemClickListener(fileInfo: YZFileInfoBean) {
    }


    /**
     * 初始化RecyclerView列表
     * */
    fun processMediaGroups(files: MutableList<YZFileInfoBean>) {
        // A timestamp in the 14-digit yyyyMMddHHmmss form is reduced to its yyyy-MM-dd day. A null
        // or unparseable value goes into the Unknown group.
        val inputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // LinkedHashMap keeps the days in the order they first appear in the input, and files keep
        // their input order within each day.
        val locTimeFileMap: MutableMap<String, MutableList<YZFileInfoBean>> = LinkedHashMap()
        files.forEach { mediaFile ->
            val dateString = try {
                inputFormat.parse(mediaFile.createtimestr.toString())?.let {
                    outputFormat.format(it)
                } ?: "Unknown"
            } catch (e: Exception) {
                "Unknown"
            }
            // Files from the same day share one list, so each day produces one group.
            locTimeFileMap.getOrPut(dateString) { mutableListOf() }
                .add(mediaFile)

        }
        // 生成有序数据结构
        val orderedData = mutableListOf<MediaGroup>().apply {
            locTimeFileMap.forEach { (date, files) ->
                add(MediaGroup(0, date))
                files.forEach { file ->
                    add(MediaGroup(1, file))
                }
            }
        }
        // 只执行一次更新和通知
        mAdapter.setNewInstance(orderedData)
        mAdapter.notifyDataSetChanged()
    }


    @SuppressLint("StringFormatInvalid")
    override fun onSelectionChanged() {
        val already = mAdapter.getSelectItems().size
        // The title shows the number selected out of the total that getAllItems reports. Both
        // buttons are enabled only when at least one file is selected.
        binding.txtTitle.text = getString(R.string.already_selected_count, already,mAdapter.getAllItems().size)
        binding.itemMediaDownlaodBtn.isEnabled = already > 0
        binding.itemMediaDeleteBtn.isEnabled = already > 0
        // The label shows cancel-all only when the selected count equals the full size of the
        // adapter data list.
        if (already != mAdapter.data.size) {
            binding.txtLeft.text = getString(R.string.all_select)
            isCheckedSelectAll = false
        } else {
            binding.txtLeft.text = getString(R.string.cancel_all_select)
            isCheckedSelectAll = true
        }
    }

    companion object {

        /**
         * Stores the given path under path_list, which is the key onCreateView reads.
         */
        fun newInstance(filepaths: String) =
            YZNineMediaActionDialog().apply {
                arguments = Bundle().apply {
                    putString("path_list", filepaths)
                }
            }
    }
}
