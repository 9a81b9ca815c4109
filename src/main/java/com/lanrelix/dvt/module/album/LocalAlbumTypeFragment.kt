/*
 * Shows one category of local album files, chosen by a "type" argument of 0, 1 or 2, in a
 * four-column grid grouped under date headers. initWidgets reads the type, builds the grid,
 * registers for events and subscribes to the matching LiveData of the activity-scoped
 * LocalAlbumViewModel. Each emission rebuilds totalList and mediaGroups, posts the count and hides
 * the loading state. Missing video durations are then fetched on an IO thread, and each result
 * refreshes one cell. A LocalFileUpdateEvent reloads everything, a LocalAlbumEditEvent for this
 * type opens the edit dialog, and a tap opens a player or photo viewer over the whole list.
 */
package com.lanrelix.dvt.module.album

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lanrelix.dvt.base.BaseLoadingFragment
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.LocalAlbumCountEvent
import com.lanrelix.dvt.entity.LocalAlbumEditEvent
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.bean.MediaGroup
import com.lanrelix.dvt.jieli.device.cmd.CommandBus
import com.lanrelix.dvt.jieli.device.cmd.IObserver
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.VideoUtil
import com.lanrelix.dvt.module.album.adapter.LocalAlbumTypeAdapter
import com.lanrelix.dvt.module.album.viewmodel.LocalAlbumViewModel
import com.lanrelix.dvt.module.browser.decoration.StickyHeaderDecoration
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.jieli.stream.dv.databinding.FragmentLocalAlbumTypeBinding
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 本地相册Fragment
 */
class LocalAlbumTypeFragment :
    BaseLoadingFragment<FragmentLocalAlbumTypeBinding>(),
    LocalAlbumTypeAdapter.OnItemClickListener,
    LocalAlbumTypeAdapter.OnSelectionChangeListener,
    IObserver<CmdInfo> {

    
    // State management
    var isDialogShowing = false
    private var isFragmentStop = false
    /**
     * String form of the argument, "0", "1" or "2". It must be set before setupObservers, whose
     * when throws on any other value.
     */
    private lateinit var type: String
    /**
     * Flat copy of the latest emission, in ViewModel order. It is the source for the count event,
     * the edit dialog and the start index given to the viewers.
     */
    private var totalList: MutableList<FileInfo> = mutableListOf()
    private var lastSize = -1

    
    
    private lateinit var mAdapter: LocalAlbumTypeAdapter
    /**
     * Flattened rows: each date header (itemType 0) is followed by its files (itemType 1). The
     * adapter receives this list, so its indexes are adapter positions.
     */
    private var mediaGroups = mutableListOf<MediaGroup>()
    
    /**
     * Scoped to the activity, so every type fragment shares one ViewModel and a single loadAllData
     * refreshes all their LiveData.
     */
    private val viewModel: LocalAlbumViewModel by activityViewModels()
    
    
    /**
     * Coroutines resume on the main dispatcher, so the duration writes and adapter notifications
     * after withContext run on the UI thread.
     */
    private val durationScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Reset in onDestroyView, so a recreated view observes again with its new viewLifecycleOwner.
     */
    private var isObserverSetUp = false

    private fun setupObservers() {
        // 避免重复设置Observer
        if (isObserverSetUp) return
        isObserverSetUp = true

        // 根据type从ViewModel获取对应的LiveData
        val liveData = when (type) {
            "0" -> viewModel.videoFiles
            "1" -> viewModel.snapFiles
            "2" -> viewModel.urgentFiles
            else -> throw IllegalArgumentException("Invalid type: $type")
        }

        // Bound to the view lifecycle, so emissions stop reaching binding and mAdapter once the
        // view is destroyed.
        liveData.observe(viewLifecycleOwner) { files ->
            // 更新当前item的totalList
            totalList = files.toMutableList()
            updateUI(files)

            // 更新空视图
            if (totalList.isEmpty()) {
                binding.lEmpty.lEmpty.visible()
            } else {
                binding.lEmpty.lEmpty.gone()
            }
            
            // 数据加载完成后，通过EventBus发送当前type的数量信息
            eventPost(LocalAlbumCountEvent(type.toInt(), totalList.size))
            
            // Ends the loading state started in initWidgets or by onEvent.
            dismissLoading()
        }
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocalFileUpdateEvent) {
        showLoading()
        // Reloads every category. The result arrives through the observer, which dismisses the
        // loading state.
        viewModel.loadAllData()
    }
    
    private fun updateUI(files: List<FileInfo>) {
        // 更新适配器数据，按日期分组
        mediaGroups.clear()
        // A 14-digit createTime is reduced to a year-month-day key. Both formatters are local, so
        // no state is shared between calls.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // 按日期分组
        val filesByDate = files.groupBy { fileInfo ->
            try {
                // Any unparsable or malformed time throws, and that file goes into a single
                // "Unknown" group.
                val date = sdf.parse(fileInfo.createTime)
                dateFormat.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                "Unknown"
            }
        }

        // 构建带有日期标题的列表
        filesByDate.forEach { (date, filesInDate) ->
            // 添加日期标题 (itemType 0)
            mediaGroups.add(MediaGroup(0, date))
            // 添加该日期下的媒体文件 (itemType 1)
            filesInDate.forEach { fileInfo ->
                mediaGroups.add(MediaGroup(1, fileInfo))
            }
        }

        mAdapter.setList(mediaGroups)
        mAdapter.notifyDataSetChanged()
        
        // 异步获取视频时长信息
        fetchVideoDurationsAsync(files)
    }
    
    /**
     * 异步获取视频时长信息
     */
    private fun fetchVideoDurationsAsync(files: List<FileInfo>) {
        // 过滤出需要获取时长的视频文件（duration <= 0）
        val videosNeedingDuration = files.filter { it.isVideo && it.duration <= 0 }
        
        // 为每个视频文件异步获取时长
        videosNeedingDuration.forEach { fileInfo ->
            durationScope.launch {
                // 在IO线程中获取时长，失败时为0
                val duration = withContext(Dispatchers.IO) {
                    try {
                        VideoUtil.retrieveLocalVideoDuration(fileInfo.path)
                    } catch (e: Exception) {
                        Dbug.e("DurationFetch", "Failed to get duration for ${fileInfo.name}")
                        // Failures store 0, so the next emission selects the same video again,
                        // because the filter keeps durations <= 0.
                        0
                    }
                }
                // 更新文件信息
                fileInfo.duration = duration
                // 在主线程中更新UI
                updateDurationInUI(fileInfo, duration)
            }
        }
    }
    
    /**
     * 在UI中更新单个文件的时长显示
     */
    private fun updateDurationInUI(fileInfo: FileInfo, duration: Int) {
        // 找到这个文件在列表中的位置
        val position = mediaGroups.indexOfFirst { 
            // Matches by name and takes the first hit. If two files share a name, only the first
            // cell is refreshed.
            it.itemType == LocalAlbumTypeAdapter.ITEM_TYPE && it.data is FileInfo && (it.data as FileInfo).name == fileInfo.name
        }
        
        // The position is -1 when the list was rebuilt without this file meanwhile. The
        // notification is then skipped.
        if (position >= 0) {
            // 只更新这一个item，避免闪烁
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun onDestroyView() {
        // Pairs with eventBusRegister in initWidgets, so events stop once the view is gone.
        eventBusUnregister(this)
        isObserverSetUp = false // 重置标志，允许下次重新设置Observer
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditModeEvent(event: LocalAlbumEditEvent) {
        // This public flag and the tag lookup below both keep a second edit dialog from opening.
        if (isDialogShowing) {
            return
        }
        // 检查是否已经存在编辑对话框，避免重复显示
        if (childFragmentManager.findFragmentByTag("local_ablum_edit_dialog") != null) {
            return
        }
        // 检查是否是当前type的事件
        if (type == event.currentType.toString()) {
            showEditDialog()
            isDialogShowing = true
        }
    }

    private fun showEditDialog() {
        // The dialog gets the current list. The second argument is true only for type "1".
        val editDialogFragment = LocalAlbumEditDialog.newInstance(
            totalList,
            type == "1"
        )
        // 检查是否已经有相同的对话框实例正在显示，避免重复显示
        if (!editDialogFragment.isShowing) {
            editDialogFragment.show(childFragmentManager, "local_ablum_edit_dialog")
        }
    }

    override fun initEvents() {
    }

    override fun initWidgets() {
        // Missing arguments fall back to 0.
        type = (arguments?.getInt("type") ?: 0).toString()
        CommandBus.getInstance().register(this)
        initRecycle()
        showLoading()
        eventBusRegister(this)
        // Called last, because the observer needs type and mAdapter to be set.
        setupObservers()
    }

    override fun onCommand(cmdInfo: CmdInfo?) {
    }

    private fun initRecycle() {
        mAdapter = LocalAlbumTypeAdapter().apply {
            setOnSelectionChangeListener(this@LocalAlbumTypeFragment)
            setOnItemClickListener(this@LocalAlbumTypeFragment)
        }
        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.videoDeviceMedia.layoutManager = gridLayoutManager
        
        // 设置SpanSizeLookup处理日期标题的全宽度显示
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.getItemViewType(position) == 0) {
                    4 // 日期标题占满4列
                } else {
                    1 // 其他item占1列
                }
            }
        }
        
        binding.videoDeviceMedia.adapter = mAdapter
        
        // 设置粘性日期头部
        binding.videoDeviceMedia.addItemDecoration(
            StickyHeaderDecoration(
                binding.videoDeviceMedia,
                binding.stickyDate
            )
        )
    }

    override fun onSelectionChanged() {
    }

    override fun onStart() {
        super.onStart()
        isFragmentStop = false
        Dbug.i(tag, "onStart...")
        CommandBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        Dbug.i(tag, "onStop ")
        // Remembers the last non-empty size. An empty list leaves the earlier value in place.
        if (totalList.isNotEmpty()) {
            lastSize = totalList.size
        }
        isFragmentStop = true
        CommandBus.getInstance().unregister(this)
    }
    
    override fun onItemClickListener(fileInfo: FileInfo) {
        if (activity == null) {
            return
        }
        // Found by equality in totalList, the list handed to the viewer together with this index.
        val index = totalList.indexOf(fileInfo)

        if (fileInfo.isVideo) {
            val it = Intent(requireActivity(), DVTLocalPlayerActivity::class.java)
            val bundle = Bundle()
            // The full list goes through a binder with the start index rather than as serialized
            // extras. The photo viewer's binder takes an extra true flag.
            bundle.putBinder("path_list", BigFileInfoArrayBinder(index, totalList))
            it.putExtra("key_data", bundle)
            startActivity(it)
        } else {
            val intent = Intent(requireActivity(), DvtLocalPhotoViewActivity::class.java)
            val bundle = Bundle()
            bundle.putBinder("path_list", BigFileInfoArrayBinder(index, totalList, true))
            intent.putExtra("key_data", bundle)
            startActivity(intent)
        }
    }
    
    companion object {
        /**
         * Stores type in arguments, which initWidgets reads back.
         */
        fun newInstance(type: Int): LocalAlbumTypeFragment {
            return LocalAlbumTypeFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type", type)
                arguments = bundle
            }
        }
    }
}
