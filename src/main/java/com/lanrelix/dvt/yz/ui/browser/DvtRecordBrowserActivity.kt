/*
 * Hosts a two-page recordings browser: a grid page and a timeline page in a ViewPager, with a
 * MagicIndicator tab strip above it. The Select button posts an edit-mode event, and EventBus
 * subscribers switch the screen chrome for full-screen playback and track edit mode. The view
 * model's duration work runs only between onResume and onPause. Back first switches the playback
 * model off, then waits 300 ms before leaving.
 */
package com.lanrelix.dvt.yz.ui.browser

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseVMActivity
import com.lanrelix.dvt.entity.PlaybackScreenEvent
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.jieli.callback.YZEditModeStateEvent
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.lanrelix.dvt.module.browser.ViewPageAdapter
import com.lanrelix.dvt.yz.vmodel.FileVModel
import com.jieli.stream.dv.databinding.ActivityRecordFilesBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.ext.eventPost
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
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

class DvtRecordBrowserActivity :  DVTBaseVMActivity<FileVModel, ActivityRecordFilesBinding>() {

    private lateinit var viewPageAdapter: ViewPageAdapter
    /**
     * Order matters: index 0 is the grid page and index 1 is the timeline page, which
     * onPageSelected casts to DvtPlaybackTimeLineFragment.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Kept parallel to fragmentList, so each title index matches a page index.
     */
    private var titleList = ArrayList<String>()
    /**
     * Written only by onResetEditModeEvent and not read anywhere in this class.
     */
    private var currentEditMode: Boolean = false

    override fun initWidgets() {
        // The status bar space is drawn by binding.statusBar with dark icons; onEditEnableEvent
        // rebuilds the same styling when leaving full screen.
        ImmersionBar.with(this).statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.bg_white).init()
        initTabLayout()
    }

    override fun initEvents() {
        binding.ivLeft.setOnClickListener { onBackPressed() }
        // Tells subscribers to enter edit mode; this button is visible only while the grid page is
        // showing.
        binding.tvSelect.setOnClickListener { eventPost(YZEditModeStateEvent(true)) }
    }

    private fun initTabLayout() {
        // Titles are cleared before the two are added, so both navigators count exactly two tabs.
        titleList.clear()
        titleList.add(UIUtils.getString(R.string.tab_nine_grid))
        titleList.add(UIUtils.getString(R.string.tab_time_line))
        // Fragments are added in the same order as the titles above.
        fragmentList.add(DvtNineFragment())
        fragmentList.add(DvtPlaybackTimeLineFragment())
        viewPageAdapter =
            ViewPageAdapter(supportFragmentManager, fragmentList, titleList as ArrayList<String>)
        binding.containerViewPager.adapter = viewPageAdapter
        val commonNavigator = CommonNavigator(this@DvtRecordBrowserActivity)
        // With this false, a layout pass does not select the current tab again.
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                simplePagerTitleView.setTypeface(null, Typeface.BOLD)
                simplePagerTitleView.normalColor = Color.parseColor("#3D3D3D")
                simplePagerTitleView.selectedColor = Color.parseColor("#3CAE7A")
                simplePagerTitleView.setOnClickListener {
                    // Only the grid tab (index 0) shows Select; clicking the timeline tab hides
                    // it.
                    binding.tvSelect.visibility = if (index == 0) View.VISIBLE else View.GONE
                    binding.containerViewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // Binding makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(binding.magicIndicator, binding.containerViewPager)
        binding.containerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs for both swipes and tab clicks, so it keeps Select visibility right even with
            // the later navigator, whose clicks only change the page.
            override fun onPageSelected(position: Int) {
                // For example, moving from the timeline (1) to the grid (0) pauses timeline
                // playback and shows Select. Selecting page 1 only hides Select.
                if (position!=1){
                    // This hard index cast relies on the order in which initTabLayout fills
                    // fragmentList.
                    val fragment = fragmentList[1] as DvtPlaybackTimeLineFragment
                    fragment.pauseVideo()
                    binding.tvSelect.visibility = View.VISIBLE
                }else{
                    binding.tvSelect.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // This navigator replaces the one set above on the same indicator
        val typeNavigator = CommonNavigator(binding.magicIndicator.context)
        typeNavigator.isReselectWhenLayout = false
        typeNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                simplePagerTitleView.setTypeface(null, Typeface.BOLD)
                simplePagerTitleView.normalColor = Color.parseColor("#3D3D3D")
                simplePagerTitleView.selectedColor = Color.parseColor("#3CAE7A")
                // Only changes the pager page; the page-change listener above then updates Select.
                simplePagerTitleView.setOnClickListener {
                    binding.containerViewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws a fixed-width line of 12 dp by 5 dp with 2 dp corners, not a
                // line matching the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 12.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                // Accelerating the start edge and decelerating the end edge stretches the line
                // during a swipe and then settles it.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3CAE7A"))
                return indicator
            }
        }
        binding.magicIndicator.navigator = typeNavigator
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEnableEvent(event: PlaybackScreenEvent) {
        // In full screen, the top bar and the status bar placeholder are removed and the system
        // bars are hidden. Otherwise all three come back with the initWidgets styling, and
        // FLAG_SHOW_BAR reverses the earlier hide.
        if (event.isScreen) {
            binding.rlTop.gone()
            binding.statusBar.gone()
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        } else {
            binding.rlTop.visible()
            binding.statusBar.visible()
            ImmersionBar.with(this).statusBarView(binding.statusBar)
                .statusBarDarkFont(true, 0.2f).hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.bg_white).init()
        }
    }

    override fun createObserver() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetEditModeEvent(event: ResetEditModeStateEvent) {
        // Edit mode is the opposite of the reset flag: a reset event with isResetMode true leaves
        // edit mode off.
        currentEditMode = !event.isResetMode
    }

    override fun onResume() {
        // Registration happens on every resume, but unregistering happens only in onDestroy, so
        // subscribers still receive events while paused.
        eventBusRegister(this)
        // Paired with cancelDurationSession in onPause, so duration work runs only while the
        // screen is in front.
        mViewModel.resumeDurationQueue()
        super.onResume()
    }

    override fun onBackPressed() {
        // The loading view covers the wait until the playback model switch calls back.
        showLoading()
            mViewModel.switchPlaybackModel(false) {
                // Back is finished only after the switch callback and a 300 ms delay. The header
                // back arrow also goes through this path.
                HandlerUtil.postDelayed({
                    dismissLoading()
                    super.onBackPressed()
                }, 300)
            }
    }

    override fun onPause() {
        // Stops the duration session that onResume resumed.
        mViewModel.cancelDurationSession()
        super.onPause()
    }

    override fun onDestroy() {
        eventBusUnregister(this)
        super.onDestroy()
    }

}
