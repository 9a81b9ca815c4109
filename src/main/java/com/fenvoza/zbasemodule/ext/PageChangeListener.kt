/*
 * Holds three optional page-change callbacks. Each setter stores its lambda and replaces any
 * earlier one, and each field stays null until its setter is called.
 */
package com.fenvoza.zbasemodule.ext

/**
 * 文件名：PageChangeListener
 *
 *  @desc: 页面切换回调
 */
class PageChangeListener {
    var mStateChangeAction: ((state: Int) -> Unit)? = null
    var mPageScrolledAction: ((pos: Int, posOffset: Float, posOffsetValue: Int) -> Unit)? = null
    var mPageSelectedAction: ((pos: Int) -> Unit)? = null

    fun onStateChange(action: (state: Int) -> Unit) {
        mStateChangeAction = action
    }

    fun onPageScrolled(action: (pos: Int, posOffset: Float, posOffsetValue: Int) -> Unit) {
        mPageScrolledAction = action
    }

    fun onPageSelected(action: (pos: Int) -> Unit){
        mPageSelectedAction = action
    }
}
