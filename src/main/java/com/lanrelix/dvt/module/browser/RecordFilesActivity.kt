/*
 * Shows a two-page pager, a nine-grid file page and a timeline playback page, under a tab
 * indicator, with a select button that turns edit mode on and off. initWidgets builds the pages
 * and tabs and registers for EventBus; onDestroy unregisters. The select button flips
 * currentEditMode and posts it along with the nine-grid page's checked type. EventBus handlers
 * reset that flag, show or hide the button, and switch the screen between full screen and normal
 * bars. Several handlers set the select button's visibility: tab clicks, page changes, the view
 * model's has-data flag and enable events, so whichever runs last decides.
 */
package com.lanrelix.dvt.module.browser

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.PlaybackScreenEvent
import com.lanrelix.dvt.jieli.callback.EditEnableStateEvent
import com.lanrelix.dvt.jieli.callback.EditModeStateEvent
import com.lanrelix.dvt.jieli.callback.ResetEditModeStateEvent
import com.lanrelix.dvt.module.browser.fragment.DvtPlaybackLineFragment
import com.lanrelix.dvt.module.browser.fragment.NineGridFragment
import com.jieli.stream.dv.databinding.ActivityRecordFilesBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.eventBusRegister
import com.fenvoza.zbasemodule.ext.eventBusUnregister
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.UIUtils
import net.lucode.hackware.magicindicator.MagicIndicator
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

class RecordFilesActivity : DVTBaseActivity<ActivityRecordFilesBinding>() {
    /**
     * Titles by page index, parallel to fragmentList: index 0 is the nine grid and index 1 is the
     * timeline.
     */
    private var titleList = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()
    /**
     * The edit state this screen knows about; the select button flips it and onResetEditModeEvent
     * overwrites it.
     */
    private var currentEditMode = false
    private val viewModel:NineViewModel by viewModels()
    private lateinit var viewPageAdapter: ViewPageAdapter


    override fun initWidgets() {
        binding.ivLeft.setOnClickListener { finish() }
        binding.tvSelect.visibility = View.VISIBLE
        // Posts the new edit state together with the checked type of the nine-grid page's current
        // item, or an empty string when that is null; it always reads page 0, whichever page is
        // showing.
        binding.tvSelect.setOnClickListener {
            currentEditMode = !currentEditMode
            EventBus.getDefault().post(
                EditModeStateEvent(
                    currentEditMode,
                    (viewPageAdapter.getItem(0) as NineGridFragment).getCheckedType((viewPageAdapter.getItem(0) as NineGridFragment).getCurrentItem())
                        ?: ""
                )
            )
        }
        // onEditEnableEvent(PlaybackScreenEvent) applies these same bar settings again when the
        // screen leaves full screen.
        ImmersionBar.with(this)
            .statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white)
            .init()
        initTabLayout()
        // Registers after the widgets exist, so the handlers below can touch binding safely.
        eventBusRegister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetEditModeEvent(event: ResetEditModeStateEvent) {
        // A reset with isResetMode true sets the flag to false, so the next select click posts
        // true.
        currentEditMode = !event.isResetMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEnableEvent(event: EditEnableStateEvent) {
        binding.tvSelect.visibility = if (event.isEnable) View.VISIBLE else View.GONE
    }
    /**
     * Overloads the name above; EventBus picks the handler by parameter type, so this one receives
     * PlaybackScreenEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEnableEvent(event: PlaybackScreenEvent) {
        // Full screen hides the top bar, the status bar placeholder and the system bars; the else
        // branch restores all three.
        if (event.isScreen){
            binding.rlTop.gone()
            binding.statusBar.gone()
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }else{
            binding.rlTop.visible()
            binding.statusBar.visible()
            ImmersionBar.with(this)
                .statusBarView(binding.statusBar)
                .statusBarDarkFont(true, 0.2f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.bg_white)
                .init()
        }
    }
    /**
     * Returns true without inflating any menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun initEvents() {
        // This handler calls onBackPressed, so on the timeline page the arrow first leaves full
        // screen, as the back key does.
        binding.ivLeft.click { onBackPressed() }
        // Shows the select button only while the view model reports data; it is observed for this
        // activity's lifecycle.
        viewModel.hasDataLiveData.observe(this, Observer {
            binding.tvSelect.visibility = if (it)View.VISIBLE else View.GONE
        })
    }

    private fun initTabLayout() {
        // Titles must be added in the same order as the fragments, because both the adapter and
        // the tabs look them up by index.
        titleList.clear()
        titleList.add(UIUtils.getString(R.string.tab_nine_grid))
        titleList.add(UIUtils.getString(R.string.tab_time_line))
        fragmentList.add(NineGridFragment())
        fragmentList.add(DvtPlaybackLineFragment())
        viewPageAdapter = ViewPageAdapter(supportFragmentManager, fragmentList, titleList)
        binding.containerViewPager.adapter = viewPageAdapter
        binding.magicIndicator.apply {
            val navigator = CommonNavigator(this@RecordFilesActivity)

            navigator.setReselectWhenLayout(false)
            navigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                    val customLayout = SimplePagerTitleView(context)
                    customLayout.text = titleList[index]
                    customLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                    customLayout.setTypeface(null, Typeface.BOLD)
                    customLayout.normalColor = Color.parseColor("#3D3D3D")
                    customLayout.selectedColor = Color.parseColor("#3CAE7A")
                    customLayout.setOnClickListener {
                        // With this first navigator, a tab click shows the select button only for
                        // the nine-grid tab.
                        binding.tvSelect.visibility = if (index == 0)View.VISIBLE else View.GONE
                        binding.containerViewPager.currentItem = index
                    }
                    return customLayout
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
            this.navigator = navigator
            // Binds the indicator to the pager itself, not to a navigator, so the binding still
            // holds after the navigator is replaced below.
            ViewPagerHelper.bind(binding.magicIndicator, binding.containerViewPager)
            //监听
            binding.containerViewPager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Leaving the timeline page pauses its video; the cast relies on the timeline
                    // fragment sitting at index 1.
                    if (position != 1) {
                        (fragmentList[1] as DvtPlaybackLineFragment).pauseVideo()
                        binding.tvSelect.visibility = View.VISIBLE
                    } else
                        binding.tvSelect.visibility = View.GONE
                }
            })
        }

        //带指示器的导航器，会替换上面设置的导航器
        binding.magicIndicator.apply {
            // Assigns a new navigator, which replaces the one set above. Its titles are 16sp and a
            // click only changes the page, so onPageSelected then sets the select button's
            // visibility.
            buildNavigator(this) { context, index ->
                val customLayout = SimplePagerTitleView(context)
                customLayout.text = titleList[index]
                customLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                customLayout.setTypeface(null, Typeface.BOLD)
                customLayout.normalColor = Color.parseColor("#3D3D3D")
                customLayout.selectedColor = Color.parseColor("#3CAE7A")
                customLayout.setOnClickListener {
                    binding.containerViewPager.currentItem = index
                }
                customLayout
            }
        }
    }


    /**
     * Wraps a title factory in a navigator adapter whose tab count follows titleList and which
     * draws a line indicator, then installs that navigator on the given indicator.
     */
    private fun buildNavigator(
        magicIndicator: MagicIndicator,
        titleFactory: (context: Context, index: Int) -> IPagerTitleView?
    ) {
        val commonNavigator = CommonNavigator(magicIndicator.context)
        commonNavigator.setReselectWhenLayout(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                return titleFactory(context, index)
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setLineHeight(UIUtil.dip2px(context, 5.0).toFloat())
                indicator.lineWidth = UIUtil.dip2px(context, 12.0).toFloat()
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0).toFloat())
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#3CAE7A"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
    }

    override fun onBackPressed() {
        // On the timeline page in landscape, back only quits full screen. In every other case the
        // activity finishes with RESULT_OK.
        if (1 == binding.containerViewPager.currentItem) {
            val playbackFragment = fragmentList[binding.containerViewPager.currentItem] as DvtPlaybackLineFragment
            if (!playbackFragment.isPortrait()) {
                playbackFragment.quitFullScreen()
                return
            }
        }

        setResult(RESULT_OK)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches this activity while it is being
        // destroyed.
        eventBusUnregister(this)
        super.onDestroy()
    }
}
