/*
 * Holds one optional position callback, set by item; null until then.
 */
package com.lanrelix.dvt.listener

/**
 * Description: 单数据监听器
 */
class SingleListenerBuilder {
    internal var itemClick:((position:Int)->Unit)? = null

    fun item(action: (position: Int) -> Unit) {
        itemClick = action
    }
}
