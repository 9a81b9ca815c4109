/*
 * Shows a server-supplied series of guide pages and then opens the main screen. After the
 * immersive status bar is set up, a network check either starts loadData or goes straight to
 * toMain. loadData fetches the guide list in a main-thread coroutine and hands it to
 * initViewPager, which builds one fragment and one indicator dot per entry. Any failed or rejected
 * response also ends in toMain. Page changes switch which dot is selected and show the next button
 * only on the last page, and onDestroy cancels uiScope.
 */
package com.lanrelix.dvt.module.stat.activity

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.base.DVTBaseActivity
import com.lanrelix.dvt.entity.GuideEntity
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.module.browser.ViewPageAdapter
import com.lanrelix.dvt.module.stat.fragment.GuideFragment
import com.jieli.stream.dv.databinding.ActivityGuideBinding
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.click
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.pageChange
import com.fenvoza.zbasemodule.ext.visible
import com.fenvoza.zbasemodule.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class GuideActivity : DVTBaseActivity<ActivityGuideBinding>() {

    /**
     * Titles are just the index strings "0", "1" and so on, kept in step with mFragments, and both
     * lists go to ViewPageAdapter.
     */
    private val mTitles = arrayListOf<String>()
    private val mFragments = arrayListOf<Fragment>()
    /**
     * Runs on the main dispatcher so results can touch the views directly.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)

    override fun initWidgets() {
        //设置沉浸式状态栏
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true, 0.2f)
            .fullScreen(true)
                .navigationBarColor(R.color.transparent)
                .init()
        // The first callback loads the guide, and the second skips it and opens the main screen.
        checkInternetAvailable({
            loadData()
        }, {
            toMain()
        })
    }

    private fun loadData() {
        uiScope.launch {//没有返回值的协程
            //在这里可以直接调用耗时方法，会等待返回值然后再执行后面的代码，不会阻塞 UI，这种方式需要捕获异常
            try {
                val response = NetClient.getInstance().dvtService.dvtGetFlash()
                val data = response.data
                // Either status string counts as success only with non-null data, so a null data
                // body is treated like a failure.
                if ((response.status == "200" || response.status == "1") && data != null) {
                    initViewPager(data)
                } else {
                    LogUtils.e("获取引导页失败"  )
                    toMain()
                }
            } catch (e: Exception) {
                // Rethrown so that cancelling uiScope in onDestroy stops the coroutine instead of
                // logging an error and launching the main screen from a destroyed activity.
                if (e is CancellationException) throw e
                LogUtils.e("获取引导页失败" + e.message)
                toMain()
            }
        }
    }

    override fun initEvents() {
        binding.txtSkip.click {
            // Skip reuses the next button's handler, so both paths end in toMain.
            binding.tvNext.performClick()
        }
        binding.tvNext.click {
            toMain()
        }
    }

    private fun initViewPager(guideArray: List<GuideEntity>) {
        mFragments.clear()
        mTitles.clear()
        for (i in guideArray.indices) {
            mTitles.add(i.toString())
            mFragments.add(GuideFragment.newInstance(i, guideArray[i]))
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.circle_dot_guide_unselect)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (i > 0) {
                // Gives every dot after the first a 20-pixel left gap, since layout params are in
                // pixels.
                params.leftMargin = 20
            }
            imageView.layoutParams = params
            binding.lContainer.addView(imageView)
        }
        binding.viewPager.adapter = ViewPageAdapter(supportFragmentManager, mFragments, mTitles)
        binding.viewPager.currentItem = 0
        // Marks dot 0 by hand because the page listener is only registered afterwards and does not
        // report the starting page.
        if (binding.lContainer.childCount > 0 && binding.lContainer.getChildAt(0) is ImageView) {
            (binding.lContainer.getChildAt(0) as ImageView).setImageResource(R.drawable.circle_dot_guide_select)
        }
        // A single page is already the last one, and no page change will ever run to show the next
        // button, so it is shown here.
        if (guideArray.size == 1) {
            binding.tvNext.visible()
            binding.lContainer.gone()
        }
        binding.viewPager.pageChange {
            onPageSelected { position ->
                if (position == guideArray.size - 1) {
                    binding.tvNext.visible()
                    binding.lContainer.gone()
                } else {
                    binding.lContainer.visible()
                    binding.tvNext.gone()
                }
                if (binding.lContainer.childCount > 0) {
                    for (i in 0..binding.lContainer.childCount) {
                        // The type check also skips any index with no child, because getChildAt
                        // returns null there.
                        if (binding.lContainer.getChildAt(i) is ImageView) {
                            if (position == i) {
                                (binding.lContainer.getChildAt(i) as ImageView).setImageResource(
                                    R.drawable.circle_dot_guide_select
                                )
                            } else {
                                (binding.lContainer.getChildAt(i) as ImageView).setImageResource(
                                    R.drawable.circle_dot_guide_unselect
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun toMain() {
        startActivity(Intent(this, JLMainActivity::class.java))
        // Finishing keeps the back button from returning to the guide.
        finish()
    }

    override fun onDestroy() {
        // Cancelled before super so that a request still in flight does not deliver into a dead
        // screen.
        uiScope.cancel()
        super.onDestroy()
    }
}
