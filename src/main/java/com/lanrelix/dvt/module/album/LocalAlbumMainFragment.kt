/*
 * Shows the local album as three grids (videos, snapshots, urgent files). Each grid previews at
 * most spanCount files from LiveData in LocalAlbumViewModel. All setup waits for the
 * storage-permission callback, which builds the adapters, wraps the content in a LoadSir service,
 * gets the view model, attaches observers and registers for EventBus. Each observer copies a
 * preview slice, shows the full count, rebinds its click handler and then switches between the
 * empty and success states. A LocalFileUpdateEvent asks the view model to load all data again,
 * which flows back through the same observers.
 */
package com.lanrelix.dvt.module.album

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.BigFileInfoArrayBinder
import com.lanrelix.dvt.entity.LocalFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.module.album.adapter.LocalAlbumMainAdapter
import com.lanrelix.dvt.module.album.viewmodel.LocalAlbumViewModel
import com.lanrelix.dvt.widget.loading.EmptyCallback
import com.jieli.stream.dv.databinding.FragmentDvtLocalAlbumBinding
import com.kailong.dvt.R
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.utils.UIUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lanrelix.dvt.module.album.viewmodel.LocalAlbumViewModelFactory

class LocalAlbumMainFragment : DVTBaseFragment<FragmentDvtLocalAlbumBinding>(), View.OnClickListener {

    private lateinit var viewModel: LocalAlbumViewModel
    private lateinit var localVideoMainAdapter: LocalAlbumMainAdapter
    private lateinit var localSnapMainAdapter: LocalAlbumMainAdapter
    private lateinit var localUrgentAdapter: LocalAlbumMainAdapter
    /**
     * Assigned inside the permission callback, before any observer can call updateContent, which
     * depends on it.
     */
    lateinit var loadService: LoadService<*>

    /**
     * These three arrays hold only the preview slice shown in each grid, not the full lists.
     */
    private var urgentArray = ArrayList<FileInfo>()
    private var snapArray = ArrayList<FileInfo>()
    private var videoArray = ArrayList<FileInfo>()

    /**
     * Used both as the grid column count and as the preview limit. For example, 10 videos show 4
     * cells in a single row, while the count text still reads 10.
     */
    val spanCount = 4

    override fun initWidgets() {
        ImmersionBar.with(this).statusBarView(binding.statusBar).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.color_white).init()
        binding.lHomeTop.txtTitle.text = UIUtils.getString(R.string.tab_gallery)
        // The fields set up below stay uninitialized until this block runs.
        activity?.checkStoragePermission {
            localVideoMainAdapter = LocalAlbumMainAdapter()
            binding.recycleVideo.layoutManager = GridLayoutManager(context, spanCount)
            binding.recycleVideo.adapter = localVideoMainAdapter

            localSnapMainAdapter = LocalAlbumMainAdapter()
            binding.recyclePic.layoutManager = GridLayoutManager(context, spanCount)
            binding.recyclePic.adapter = localSnapMainAdapter

            localUrgentAdapter = LocalAlbumMainAdapter()
            binding.recycleUrgent.layoutManager = GridLayoutManager(context, spanCount)
            binding.recycleUrgent.adapter = localUrgentAdapter

            binding.tvVedioAllCount.setOnClickListener(this)
            binding.tvSnapAllCount.setOnClickListener(this)
            binding.tvUrgentAllCount.setOnClickListener(this)
            // The retry lambda runs when the user taps a LoadSir callback view.
            loadService = LoadSir.getDefault().register(binding.lContent) {
                reload()
            }
            // reload has to run before setupObservers because it assigns the lateinit viewModel
            // those observers read.
            reload()
            setupObservers()

            // Registered last, so onEvent can count on viewModel already existing.
            eventBusRegister(this@LocalAlbumMainFragment)
        }
    }

    override fun initEvents() {
    }

    private fun reload() {
        val factory = LocalAlbumViewModelFactory(mApplication)
        // For the same owner, ViewModelProvider returns the existing instance, so a retry reuses
        // the current view model rather than creating a new one.
        viewModel = ViewModelProvider(this, factory).get(LocalAlbumViewModel::class.java)
    }

    private fun setupObservers() {
        // The three observers follow the same pattern and differ only in their target views and
        // viewer activity.
        viewModel.urgentFiles.observe(viewLifecycleOwner) { files ->
            val displayList = if (files.size > spanCount) files.subList(0, spanCount) else files
            // The displayList slice is copied into the array, so the adapter keeps its own list.
            // When the full list is empty the slice is empty too, and updateContent relies on
            // that.
            urgentArray.clear()
            urgentArray.addAll(displayList)
            localUrgentAdapter.setList(urgentArray)

            binding.txtUrgent.text = getString(R.string.quantity, files.size)
            // The listener is replaced on each emission so that it captures the latest full list.
            // The tapped position indexes that list correctly because the preview is its first
            // items.
            localUrgentAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(activity, DVTLocalPlayerActivity::class.java)
                val bundle = Bundle()
                // Hands the viewer the whole list plus the start index, not only the four shown
                // items.
                bundle.putBinder("path_list", BigFileInfoArrayBinder(position, files.toMutableList()))
                intent.putExtra("key_data", bundle)
                startActivity(intent)
            }
            updateContent()
        }

        viewModel.snapFiles.observe(viewLifecycleOwner) { files ->
            val displayList = if (files.size > spanCount) files.subList(0, spanCount) else files
            snapArray.clear()
            snapArray.addAll(displayList)
            localSnapMainAdapter.setList(snapArray)

            binding.txtSnapCount.text = getString(R.string.quantity, files.size)
            localSnapMainAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(activity, DvtLocalPhotoViewActivity::class.java)
                val bundle = Bundle()
                // Unlike the video and urgent branches, this binder gets a third argument, true.
                bundle.putBinder("path_list", BigFileInfoArrayBinder(position, files.toMutableList(), true))
                intent.putExtra("key_data", bundle)
                startActivity(intent)
            }
            updateContent()
        }

        viewModel.videoFiles.observe(viewLifecycleOwner) { files ->
            val displayList = if (files.size > spanCount) files.subList(0, spanCount) else files
            videoArray.clear()
            videoArray.addAll(displayList)
            localVideoMainAdapter.setList(videoArray)

            binding.txtVideoCount.text = getString(R.string.quantity, files.size)
            localVideoMainAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(activity, DVTLocalPlayerActivity::class.java)
                val bundle = Bundle()
                bundle.putBinder("path_list", BigFileInfoArrayBinder(position, files.toMutableList()))
                intent.putExtra("key_data", bundle)
                startActivity(intent)
            }
            updateContent()
        }
    }

    /**
     * Shows EmptyCallback only when all three previews are empty. One non-empty category is enough
     * to show the content.
     */
    private fun updateContent() {
        if (videoArray.isNullOrEmpty() && snapArray.isNullOrEmpty() && urgentArray.isNullOrEmpty()) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showCallback(SuccessCallback::class.java)
        }
    }

    override fun onClick(v: View?) {
        val intent = Intent(activity, LocalAllAlbumActivity::class.java)
        when (v?.id) {
            // The key picks the tab in LocalAllAlbumActivity. Any view other than the video and
            // snapshot links, including the urgent link, maps to 2.
            R.id.tv_vedio_all_count -> intent.putExtra("key", 0)
            R.id.tv_snap_all_count -> intent.putExtra("key", 1)
            else -> intent.putExtra("key", 2)
        }
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocalFileUpdateEvent) {
        // Delivered on the main thread. The refreshed lists come back through the observers set up
        // in setupObservers.
        viewModel.loadAllData()
    }

    override fun onDestroy() {
        // Matches the registration in the permission block and runs before the superclass
        // teardown.
        eventBusUnregister(this)
        super.onDestroy()
    }
}
