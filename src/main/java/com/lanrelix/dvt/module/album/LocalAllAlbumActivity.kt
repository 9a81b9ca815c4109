/*
 * Hosts the local album screen: three pages (video, image, protected), each a
 * LocalAlbumTypeFragment created with type 0, 1 or 2, shown in a ViewPager that is bound to a
 * MagicIndicator tab strip. All setup beyond the status bar and title runs inside the
 * checkStoragePermission callback: it reads the starting tab, wires the buttons, creates the view
 * model, builds the tabs and registers on EventBus. The select button is shown or hidden in two
 * ways: from an incoming LocalAlbumCountEvent, and on each page change from the view model's file
 * list for that page's type. The EventBus registration is undone in onDestroy.
 */
package com.lanrelix.dvt.module.album

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.LocalAlbumCountEvent
import com.lanrelix.dvt.entity.LocalAlbumEditEvent
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.module.album.viewmodel.LocalAlbumViewModel
import com.lanrelix.dvt.module.browser.ViewPageAdapter
import com.jieli.stream.dv.databinding.ActivityLocalAllAblumBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.checkStoragePermission
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.utils.UIUtils
import com.lanrelix.dvt.module.album.viewmodel.LocalAlbumViewModelFactory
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
import java.util.ArrayList

class LocalAllAlbumActivity : DVTBaseActivity<ActivityLocalAllAblumBinding>() {

    /**
     * Starting tab index from the intent; after setup it is only compared in onEditModeEvent and
     * is not changed by paging.
     */
    private var currentItem: Int = 0
    private val fragmentList = ArrayList<Fragment>()
    private var titleList = ArrayList<String>()
    private lateinit var viewPageAdapter: ViewPageAdapter
    private lateinit var viewModel: LocalAlbumViewModel


    override fun initWidgets() {
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        binding.txtTitle.text = UIUtils.getString(R.string.tab_gallery)
        checkStoragePermission {
            // A missing intent or extra gives 0, the video tab.
            currentItem = intent?.getIntExtra("key", 0) ?: 0
            binding.tvSelect.setOnClickListener {
                // Sends the pager's page at click time, so the edit event follows the visible tab
                // even when currentItem still holds the starting tab.
                EventBus.getDefault().post(
                    LocalAlbumEditEvent(
                        binding.containerViewPager.currentItem
                    )
                )
            }
            binding.ivLeft.setOnClickListener {
                finish()
            }
            val vmFactory = LocalAlbumViewModelFactory(BaseActivity.mApplication)
            // Must be assigned before initTabLayout, because the page listener it installs calls
            // setCheckEnable, which reads this lateinit field.
            viewModel = ViewModelProvider(this, vmFactory)[LocalAlbumViewModel::class.java]
            initTabLayout()
            eventBusRegister(this@LocalAllAlbumActivity)
        }
    }

    override fun initEvents() {

    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditModeEvent(event: LocalAlbumCountEvent) {
        // Acts only when the event's type equals the starting tab index; a count of 0 hides the
        // button and any other count shows it.
        if (currentItem == event.currentType)
            binding.tvSelect.visibility = if (event.count != 0) View.VISIBLE else View.INVISIBLE
    }

    private fun initTabLayout() {
        // Title order must match the fragment types below, so that tab 0 is video, 1 image and 2
        // protected.
        titleList.clear()
        titleList.add(UIUtils.getString(R.string.tab_video))
        titleList.add(UIUtils.getString(R.string.tab_image))
        titleList.add(UIUtils.getString(R.string.tab_protected))
        fragmentList.add(LocalAlbumTypeFragment.newInstance(0))
        fragmentList.add(LocalAlbumTypeFragment.newInstance(1))
        fragmentList.add(LocalAlbumTypeFragment.newInstance(2))
        // The adapter receives both lists, which stay parallel by index.
        viewPageAdapter = ViewPageAdapter(supportFragmentManager, fragmentList, titleList)
        binding.containerViewPager.adapter = viewPageAdapter
        // 添加页面切换监听器
        binding.containerViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each newly selected page re-evaluates the select button for that page's type.
            override fun onPageSelected(position: Int) {
                setCheckEnable(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        val magicIndicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isReselectWhenLayout = false
        // Adjust mode spreads the three titles over the strip's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth, giving a 10dp by 3dp bar
                // with 2dp rounded corners.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                // The leading edge accelerates and the trailing edge decelerates, so the bar
                // stretches, then catches up, as it slides between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3CAE7A"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#3CAE7A")
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title only moves the pager; the indicator and onPageSelected then
                    // follow from the pager's own callbacks.
                    binding.containerViewPager.currentItem = index
                }
                return simplePagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection callbacks to the indicator so the two stay in
        // sync.
        ViewPagerHelper.bind(binding.magicIndicator, binding.containerViewPager)
        // Applied last, after the adapter, listener and indicator binding exist, so the jump to
        // the starting tab reaches all of them.
        binding.containerViewPager.currentItem = currentItem
    }

    private fun setCheckEnable(position: Int) {
        // Positions 0 to 2 map to tags "0" to "2"; any other position leaves the tag empty.
        var tag = ""
        when (position) {
            0 -> {
                tag = "0"
            }

            1 -> {
                tag = "1"
            }

            2 -> {
                tag = "2"
            }
        }
        // Reads the LiveData's current value without observing it; for example, on position 1, a
        // null or empty list for tag "1" hides the button.
        binding.tvSelect.visibility =
            if (viewModel.getFilesByType(tag).value.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no further events reach this activity once it is
        // being torn down.
        eventBusUnregister(this)
        super.onDestroy()
    }
}
