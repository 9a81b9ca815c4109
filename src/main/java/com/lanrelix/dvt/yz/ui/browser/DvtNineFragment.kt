/*
 * Builds the record-file browser's tabbed pages: three or four child fragments with matching
 * titles go into a ViewPager, and a MagicIndicator tab strip is bound to that pager. Edit-mode,
 * refresh and delete events arrive on the main thread through EventBus. Each one is passed only to
 * the child fragment of the tab now shown, picked by the pager's current index. The casts in the
 * handlers depend on fragmentList keeping the order NineLoopFragment, NineSnapFragment,
 * NineEmrFragment, then NineMonitorFragment. Subscription starts in initEvents and ends in
 * onDestroy.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lanrelix.dvt.base.DVTBaseFragment
import com.lanrelix.dvt.entity.DeleteFileUpdateEvent
import com.lanrelix.dvt.entity.RefreshFileUpdateEvent
import com.lanrelix.dvt.jieli.callback.YZEditModeStateEvent
import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.module.browser.ViewPageAdapter
import com.lanrelix.dvt.util.DeviceManager
import com.jieli.stream.dv.databinding.FragmentDvtRecordFilesNineGridBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.utils.UIUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DvtNineFragment : DVTBaseFragment<FragmentDvtRecordFilesNineGridBinding>() {

    /**
     * Assigned only in initTabLayout; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPageAdapter: ViewPageAdapter
    /**
     * Paired by index with fragmentList: title i labels page i, so both lists must gain the same
     * entries in the same order.
     */
    private var titleList = arrayListOf<String>()
    private val fragmentList = arrayListOf<Fragment>()

    override fun initWidgets() {
        initTabLayout()
    }

    override fun initEvents() {
        eventBusRegister(this)
    }

    private fun initTabLayout() {
        titleList.clear()
        titleList.add(UIUtils.getString(R.string.tab_record_browser_repeat))
        titleList.add(UIUtils.getString(R.string.tab_record_browser_snap))
        titleList.add(UIUtils.getString(R.string.tab_record_browser_urgent))

        // The fourth tab appears only when a current device exists and its supportMonitor equals
        // "0". A null device gives null, which does not equal "0", so only three tabs are built.
        // The same test is repeated for fragmentList to keep both lists the same length.
        if (DeviceManager.currentDevice()?.supportMonitor=="0") {
            titleList.add(UIUtils.getString(R.string.tab_record_browser_monitor))
        }

        fragmentList.add(NineLoopFragment.newInstance())
        fragmentList.add(NineSnapFragment.newInstance())
        fragmentList.add(NineEmrFragment.newInstance())
        if (DeviceManager.currentDevice()?.supportMonitor=="0") {
            fragmentList.add(NineMonitorFragment.newInstance())
        }

        // childFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        viewPageAdapter = ViewPageAdapter(childFragmentManager, fragmentList, titleList)
        binding.containerViewPager.adapter = viewPageAdapter
        binding.containerViewPager.currentItem = 0
        binding.containerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                binding.containerViewPager.currentItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        val indicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.isReselectWhenLayout = false
        // Adjust mode shares the strip's width equally among the titles instead of letting the
        // strip scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count is taken from titleList, so it always matches the number of pager
            // pages.
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth (10dp) under each title, not
                // at the title's own width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                // Different interpolators on the line's start and end edges make the two edges
                // move at different speeds during a swipe.
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(Color.parseColor("#3CAE7A"))
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                simplePagerTitleView.normalColor = Color.parseColor("#3D3D3D")
                simplePagerTitleView.selectedColor = Color.parseColor("#3CAE7A")
                // A tap only changes the pager's page; the indicator follows through the
                // ViewPagerHelper binding below.
                simplePagerTitleView.setOnClickListener {
                    binding.containerViewPager.currentItem = index
                }
                return simplePagerTitleView
            }
        }

        indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection callbacks to the indicator so it tracks swipes
        // as well as taps.
        ViewPagerHelper.bind(binding!!.magicIndicator, binding!!.containerViewPager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditModeEvent(event: YZEditModeStateEvent) {
        Dbug.w("_------", event.isEditMode.toString())
            // Only the visible tab receives the new edit state; the other tabs keep whatever state
            // they had. Case 3 can match only when the monitor tab exists, because the pager has
            // no more pages than fragmentList.
            when(getCurrentItem()){
                0->{
                    (fragmentList[0] as NineLoopFragment).updateEditStatus(event.isEditMode)
                }

                1->{
                    (fragmentList[1] as NineSnapFragment).updateEditStatus(event.isEditMode)
                }

                2->{
                    (fragmentList[2] as NineEmrFragment).updateEditStatus(event.isEditMode)
                }

                3->{
                    (fragmentList[3] as NineMonitorFragment).updateEditStatus(event.isEditMode)
                }
            }
    }


    /**
     * 数据更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onRefreshFileUpdateEvent(event: RefreshFileUpdateEvent) {
        // Being sticky, the last posted RefreshFileUpdateEvent is also delivered when this
        // fragment registers, not only events posted later. The file names go to the current tab
        // with false as the second argument.
        Dbug.i(tag, "onRefreshFileUpdateEvent..." + event.fileNames.size + "---")
        when(getCurrentItem()){
            0->{
                (fragmentList[0] as NineLoopFragment).updateAdapterUi(event.fileNames,false)
            }

            1->{
                (fragmentList[1] as NineSnapFragment).updateAdapterUi(event.fileNames,false)
            }

            2->{
                (fragmentList[2] as NineEmrFragment).updateAdapterUi(event.fileNames,false)
            }

            3->{
                (fragmentList[3] as NineMonitorFragment).updateAdapterUi(event.fileNames,false)
            }

        }
    }

    /*
    * 删除
    */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onDeleteModeEvent(onDeleteModeEvent: DeleteFileUpdateEvent) {
        Dbug.i(tag, "onDeleteModeEvent..." + onDeleteModeEvent.fileNames.size + "---")
        // An empty name list returns here, so no child is asked to handle a delete with nothing in
        // it. Otherwise the names and the code are passed through unchanged.
        if (onDeleteModeEvent.fileNames.isEmpty()) return

        when(getCurrentItem()){
            0->{
                (fragmentList[0] as NineLoopFragment).updateDeleteFileStatus(onDeleteModeEvent.fileNames,onDeleteModeEvent.code)
            }

            1->{
                (fragmentList[1] as NineSnapFragment).updateDeleteFileStatus(onDeleteModeEvent.fileNames,onDeleteModeEvent.code)
            }

            2->{
                (fragmentList[2] as NineEmrFragment).updateDeleteFileStatus(onDeleteModeEvent.fileNames,onDeleteModeEvent.code)
            }

            3->{
                (fragmentList[3] as NineMonitorFragment).updateDeleteFileStatus(onDeleteModeEvent.fileNames,onDeleteModeEvent.code)
            }
        }
    }



    /**
     * The pager index doubles as the index into fragmentList, which is what every handler's
     * when-branch relies on.
     */
    fun getCurrentItem() = binding.containerViewPager.currentItem

    override fun onDestroy() {
        // Pairs with eventBusRegister in initEvents. EventBus keeps sticky events after this
        // unregisters, so a new instance receives the last refresh and delete events again when it
        // registers.
        eventBusUnregister(this)
        super.onDestroy()
    }
}
