/*
 * Serves pager pages from a fixed fragment list and tab titles by position. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds each page, and the
 * empty destroyItem skips the base class's removal of pages.
 */
package com.lanrelix.dvt.module.browser

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPageAdapter(
    fm: FragmentManager,
    fms: List<Fragment?>,
    titles: ArrayList<String>
) :
    FragmentStatePagerAdapter(fm) {
    private var fms: List<Fragment?>? =
        ArrayList()
    private var titles: List<String?>? =
        ArrayList()
    /**
     * @param fm      fm
     * @param fms     Fragment,一般为集合
     * @param titles  标题,一般为集合
     */
    init {
        this.fms = fms
        this.titles = titles
    }

    override fun getItem(position: Int): Fragment {
        // Throws when the position is out of range or the entry is null.
        return fms!![position]!!
    }

    override fun getCount(): Int {
        return if (fms == null) 0 else fms!!.size
    }

    // PagerAdapter, ViewPager如果数据发生变化，调用其notifyDataSetChanged()会
// 调用此方法判断是不是应该销毁页面
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are indexed separately from the fragments, so a shorter title list throws here.
        return titles!![position]!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // 不销毁页面
    }
}
