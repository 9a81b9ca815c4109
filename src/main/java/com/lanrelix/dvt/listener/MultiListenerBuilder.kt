/*
 * Collects two optional position callbacks, set through item and other.
 */
package com.lanrelix.dvt.listener

/**
 * Description: 双数据监听器
 */
class MultiListenerBuilder {
    /**
     * Null until set; later calls replace the earlier action.
     */
    internal var itemClick:((position:Int)->Unit)?=null
    internal var otherClick:((position:Int)->Unit)?=null

    fun item(action:(position: Int) ->Unit){
        itemClick = action
    }

    fun other(action: (position: Int) -> Unit) {
        otherClick = action
    }
}
