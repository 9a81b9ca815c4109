/*
 * Shows four tabs of device media files in a ViewPager with a MagicIndicator tab strip, each tab a
 * NineMediaWithTypeFragment tied to one type string. It keeps the activity-scoped NineViewModel in
 * step with the device: file-update broadcasts feed it one file or the whole list, and every tab
 * change sets the active type and starts that type's thumbnail queue. Edit, refresh and delete
 * EventBus events go only to the fragment on the current page. The broadcast receiver, EventBus
 * and CommandBus are registered in onStart and released in onStop, so nothing arrives while the
 * fragment is stopped. Titles, fragments and type strings are matched by tab index 0 to 3.
 */
package com.lanrelix.dvt.module.browser.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.RefreshFileUpdateEvent
import com.lanrelix.dvt.jieli.bean.FileInfo
import com.lanrelix.dvt.jieli.callback.EditEnableStateEvent
import com.lanrelix.dvt.jieli.callback.EditModeStateEvent
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.device.cmd.CommandBus
import com.lanrelix.dvt.jieli.device.cmd.IObserver
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.json.JSonManager
import com.lanrelix.dvt.module.browser.ViewPageAdapter
import com.jieli.lib.dv.control.json.bean.CmdInfo
import com.jieli.stream.dv.databinding.FragmentDvtRecordFilesNineGridBinding
import com.jieli.stream.dv.databinding.FragmentRepeatVideoBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.utils.UIUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lanrelix.dvt.module.browser.viewmodel.NineViewModel
import java.util.ArrayList

class NineGridFragment : DVTBaseFragment<FragmentDvtRecordFilesNineGridBinding>(),
    IObserver<CmdInfo> {

    /**
     * Holds the flag from the latest EditModeStateEvent.
     */
    private var isEditMode: Boolean = false
    private var titleList: ArrayList<String> = ArrayList()
    private lateinit var viewPageAdapter:ViewPageAdapter
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Index of the previously selected tab, whose fragment gets resetLoadingState when another tab
     * is chosen; it starts at 0 to match the initial page.
     */
    private var lastActivePosition = 0
    /**
     * Scoped to the host activity, so the same instance survives this fragment's view and is
     * shared with fragments of that activity that also use activityViewModels.
     */
    private val viewModel: NineViewModel by activityViewModels()
    /**
     * Handles two actions: one carries a single FileInfo to merge, the other only a flag telling
     * it to reload the full list from the JSonManager singleton.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.jieli.dv.running2_device_file_updated" -> {
                    val fileInfo: FileInfo? =
                        intent.getParcelableExtra("device_file_updated")
                    // A broadcast without the parcelable extra is ignored.
                    fileInfo?.let {
                        viewModel.updateSingleFile(it)
                    }
                }

                "com.jieli.dv.running2_device_file_json_updated" -> {
                    Dbug.w("-------receiver", "receiver")
                    val updated =
                        intent.getBooleanExtra("device_file_json_updated", false)
                    // A missing extra reads as false, so only an explicit true reloads every file.
                    if (updated) {
                        val fileInfos = JSonManager.getInstance().infoList
                        viewModel.updateAllFiles(fileInfos)
                    }
                }
            }
        }
    }

    override fun initWidgets() {
        initTabLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Passes every result on to all child fragments, so a tab sees the result whichever one
     * started the request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering with EventBus at once redelivers any sticky RefreshFileUpdateEvent or
        // DeleteFileUpdateEvent, and none is removed here, so each onStart replays the last one.
        EventBus.getDefault().register(this)
        val filter = IntentFilter()
        filter.addAction("com.jieli.dv.running2_device_file_updated")
        filter.addAction("com.jieli.dv.running2_device_file_json_updated")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(requireContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        CommandBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        // Each unregister pairs with a register in onStart; unregistering a receiver that was
        // never registered throws.
        requireContext().unregisterReceiver(receiver)
        CommandBus.getInstance().unregister(this)
    }

    override fun initEvents() {
        // Requests the file list when events are set up; the result reaches the tabs through the
        // view model.
        requestDeviceMediaFileJSon()
    }

    /**
     * 编辑模式切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditModeEvent(event: EditModeStateEvent) {
        this.isEditMode = event.isEditMode
        // Only the visible tab is told about the mode change; the others are not updated here.
        val currentFragment = fragmentList[getCurrentItem()] as? NineMediaWithTypeFragment
        currentFragment?.updateEditStatus(event.isEditMode, event.targetType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    fun onResetEditModeEvent(event: ResetEditModeStateEvent) {
        Dbug.w("---","----")
    }

    /**
     * 刷新文件事件（粘滞）
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onRefreshFileUpdateEvent(event: RefreshFileUpdateEvent) {
        Dbug.i(tag, "onRefreshFileUpdateEvent..." + event.fileNames.size + "---")
        // An empty name list is dropped without touching the current tab.
        if (event.fileNames.isNotEmpty()) {
            val currentFragment = fragmentList[getCurrentItem()] as? NineMediaWithTypeFragment
            currentFragment?.updateAdapterUi(event.fileNames, false)
        }
    }

    /**
     * 删除文件事件（粘滞）
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDeleteModeEvent(onDeleteModeEvent: DeleteFileUpdateEvent) {
        Dbug.i(tag, "onDeleteModeEvent..." + onDeleteModeEvent.fileNames.size + "---")
        if (onDeleteModeEvent.fileNames.isNotEmpty()) {
            val currentFragment = fragmentList[getCurrentItem()] as? NineMediaWithTypeFragment
            currentFragment?.updateDeleteFileStatus(onDeleteModeEvent.fileNames, onDeleteModeEvent.code)
        }
    }

    /**
     * 请求设备媒体文件JSon列表
     */
    private fun requestDeviceMediaFileJSon() {
        // Asks the device for files only while it reports an SD card.
        if (BaseActivity.mApplication.isSdcardExist) viewModel.requestDeviceMediaFiles()
    }

    /**
     * Reads the binding, so it is valid only while the view exists.
     */
    fun getCurrentItem():Int {
        return binding.containerViewPager.currentItem
    }

    private fun initTabLayout() {
        titleList.clear()
        fragmentList.clear()
        titleList.add(UIUtils.getString(R.string.tab_record_browser_repeat))
        titleList.add(UIUtils.getString(R.string.tab_record_browser_snap))
        titleList.add(UIUtils.getString(R.string.tab_record_browser_urgent))
        titleList.add(UIUtils.getString(R.string.tab_record_browser_monitor))

        // The first argument matches getCheckedType for the same index, e.g. tab 1 uses "-1", and
        // the second is the tab position.
        fragmentList.add( NineMediaWithTypeFragment.newInstance("1", 0))
        fragmentList.add( NineMediaWithTypeFragment.newInstance("-1", 1))
        fragmentList.add( NineMediaWithTypeFragment.newInstance("2", 2))
        fragmentList.add( NineMediaWithTypeFragment.newInstance("3",3))

        viewPageAdapter = ViewPageAdapter(childFragmentManager, fragmentList, titleList)
        binding.containerViewPager.adapter = viewPageAdapter
        binding.containerViewPager.currentItem = 0
        // The page listener does not fire for the initial page, so the first type is set by hand
        // here.
        viewModel.setActiveType(getCheckedType(0))
        binding.containerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            // Order matters: the active type is set before setCheckEnable and the queue start read
            // it, and the old tab is reset before lastActivePosition moves on.
            override fun onPageSelected(position: Int) {
                viewModel.setActiveType(getCheckedType(position))
                setCheckEnable(position)
                viewModel.activateThumbnailQueue(getCheckedType(position))
                val lastActiveFragment = fragmentList[lastActivePosition] as? NineMediaWithTypeFragment
                lastActiveFragment?.resetLoadingState()
                lastActivePosition = position
                val currentFragment = fragmentList[position] as? NineMediaWithTypeFragment
                // Runs the new tab's delayedTask on its videoDeviceMedia view 200 ms later; if
                // that binding is not a FragmentRepeatVideoBinding the cast throws.
                currentFragment?.let { (it.binding as FragmentRepeatVideoBinding).videoDeviceMedia.postDelayed(it.delayedTask, 200) }
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        val commonNavigator = CommonNavigator(requireContext())
        //布局时不重新选中当前位置
        commonNavigator.isReselectWhenLayout = false
        // Adjust mode spreads the four titles evenly across the strip width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 10 dp instead of the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3CAE7A"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.text = titleList[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#3D3D3D")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#3CAE7A")
                // When index differs from the current page, setting currentItem fires
                // onPageSelected at once, so those steps run before the lines after it, with
                // lastActivePosition already equal to index.
                colorTransitionPagerTitleView.setOnClickListener {
                    viewModel.setActiveType(getCheckedType(index))
                    setCheckEnable(index)
                    viewModel.activateThumbnailQueue(getCheckedType(index))
                    binding.containerViewPager.currentItem = index
                    val lastActiveFragment = fragmentList[lastActivePosition] as? NineMediaWithTypeFragment
                    lastActiveFragment?.resetLoadingState()
                    lastActivePosition = index
                    val currentFragment = fragmentList[index] as? NineMediaWithTypeFragment
                    currentFragment?.let { (it.binding as FragmentRepeatVideoBinding).videoDeviceMedia.postDelayed(it.delayedTask, 200) }
                }
                return colorTransitionPagerTitleView
            }
        }

        binding.magicIndicator.navigator = commonNavigator
        // Links the indicator to the pager so swipes move the underline and titles change colour.
        ViewPagerHelper.bind(binding.magicIndicator, binding.containerViewPager)

    }

    /**
     * Edit mode is allowed only when the tab's type has media groups; e.g. an empty list for "2"
     * posts false.
     */
    private fun setCheckEnable(position: Int) {
        val mediaGroups = viewModel.getMediaGroupsByType(getCheckedType(position))
        EventBus.getDefault().post(EditEnableStateEvent(mediaGroups.isNotEmpty()))
    }

    /**
     * 接收指令返回的结果：JSon对象
     */
    override fun onCommand(cmdInfo: CmdInfo?) {
        Dbug.e(tag, "onCommand:$cmdInfo")
        if (cmdInfo == null) return
        val cmd = cmdInfo.topic
        // Null or empty topics, keep-alive packets and results whose errorType is 0 stop here, so
        // only the rest reach the check below.
        if (TextUtils.isEmpty(cmd) || cmd == "CTP_KEEP_ALIVE" || cmdInfo.errorType == 0) return
        if (cmd == "MULTI_COVER_FIGURE") {
            // A cover-figure result restarts the thumbnail queue for the type of the page being
            // shown.
            viewModel.activateThumbnailQueue(getCheckedType(binding.containerViewPager.currentItem))
        }
    }

    /**
     * Maps a tab index to the type string given to its fragment; any index outside 0 to 3 yields
     * an empty string.
     */
    fun getCheckedType(position: Int):String {
        return when(position){
            0 -> {
                "1"
            }
            1 -> {
                "-1"
            }
            2 -> {
                "2"
            }
            3 -> {
                "3"
            }
            else -> {""}
        }
    }

}
