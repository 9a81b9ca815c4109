/*
 * Collects three optional position callbacks set through item, otherItem and anotherItem, each
 * filling its own field.
 */
package com.lanrelix.dvt.listener

/**
 * Description: 三数据监听器
 */
class ThreeListenerBuilder {
    /**
     * Each stays null until its setter runs; repeats overwrite.
     */
    internal var oneClick:((position:Int)->Unit)?=null
    internal var twoClick:((position:Int)->Unit)?=null
    internal var threeClick:((position:Int)->Unit)?=null

    fun item(action: (position: Int) -> Unit) {
        oneClick = action
    }

    fun otherItem(action: (position: Int) -> Unit) {
        twoClick = action
    }

    fun anotherItem(action: (position: Int) -> Unit) {
        threeClick = action
    }
}
