/*
 * Shows two pages in a swipeable view pager, a download manager page and a city list page, under a
 * strip of text tabs. initWidgets styles the status bar and then builds the tabs. Titles and
 * fragments are added in matching order, so titleList[i] labels fragmentList[i]. The navigator
 * adapter reads titleList for its tab count and labels. Tapping a tab moves the pager, and
 * ViewPagerHelper.bind keeps the tab highlight in step with swipes.
 */
package com.lanrelix.dvt.module.map

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.module.browser.ViewPageAdapter
import com.lanrelix.dvt.module.map.fragment.MapCityListFragment
import com.lanrelix.dvt.module.map.fragment.MapDownManagerFragment
import com.jieli.stream.dv.databinding.ActivityDvtOfflineMapviewBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.utils.UIUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class DvtMapViewActivity : DVTBaseActivity<ActivityDvtOfflineMapviewBinding>() {

    /**
     * The positions in this list must line up with fragmentList, because the adapter and the
     * navigator both index by page.
     */
    private var titleList = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()
    private lateinit var viewPageAdapter: ViewPageAdapter

    override fun initWidgets() {
        // Uses dark status bar text on the white background, and draws the bar into
        // binding.statusBar.
        ImmersionBar.with(this).statusBarView(binding.statusBar)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.bg_white).init()
        initTabLayout()
    }

    override fun initEvents() {
        binding.ivLeft.click {
            finish()
        }
    }

    private fun initTabLayout() {
        titleList.clear()
        titleList.add(UIUtils.getString(R.string.map_down_manager))
        titleList.add(UIUtils.getString(R.string.map_city_list))
        fragmentList.add(MapDownManagerFragment())
        fragmentList.add(MapCityListFragment())

        // The pager adapter gets the same title list that the navigator reads, so both show the
        // same labels.
        viewPageAdapter =
            ViewPageAdapter(supportFragmentManager, fragmentList, titleList)
        binding.containerViewPager.adapter = viewPageAdapter
        val magicIndicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isReselectWhenLayout = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                simplePagerTitleView.setTypeface(null, Typeface.BOLD)
                // The selected tab switches from the normal grey to this green, and that color is
                // the only selection cue.
                simplePagerTitleView.normalColor = Color.parseColor("#3D3D3D")
                simplePagerTitleView.selectedColor = Color.parseColor("#3CAE7A")

                // 单击事件
                simplePagerTitleView.setOnClickListener {
                    // Setting currentItem also fires the pager's page-selected callback, which the
                    // bind below uses to recolor the tabs.
                    binding.containerViewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no underline is drawn under the selected tab.
                return null
            }
        }
        magicIndicator.navigator = commonNavigator
        // Sends pager scroll and selection events to the indicator, so swiping updates the
        // highlighted tab.
        ViewPagerHelper.bind(binding.magicIndicator, binding.containerViewPager)
    }
}
