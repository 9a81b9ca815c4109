/*
 * An extension on XPopup.Builder that lets callers declare show, dismiss and before-dismiss
 * handlers in a block. The block runs at once on a fresh XpopCall, and an XPopupCallback is
 * installed that forwards only those three events to the lambdas that were set. The builder is
 * returned so it can be chained.
 */
package com.lanrelix.dvt.widget.pop

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/*
 *弹窗回调监听
 **/

fun XPopup.Builder.listener(callListener:XpopCall.()->Unit): XPopup.Builder {
    val call= XpopCall()
    // The block runs before the callback is installed, so every lambda it assigns is already in
    // place when the first event arrives.
    call.callListener()
    setPopupCallback(object : XPopupCallback {
        override fun beforeShow(popupView: BasePopupView?) {

        }

        override fun beforeDismiss(popupView: BasePopupView?) {
            call.beforeDismissCall?.invoke()
        }

        override fun onShow(popupView: BasePopupView?) {
            call.showCall?.invoke()
        }

        override fun onDismiss(popupView: BasePopupView?) {
            call.hideCall?.invoke()
        }

        // Returning false does not consume the back press, so XPopup's default back handling still
        // applies.
        override fun onBackPressed(popupView: BasePopupView?): Boolean {
            return false
        }

        override fun onClickOutside(popupView: BasePopupView?) {

        }

        override fun onCreated(popupView: BasePopupView?) {

        }

        override fun onDrag(
            popupView: BasePopupView?,
            value: Int,
            percent: Float,
            upOrLeft: Boolean
        ) {

        }

        override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {

        }

    })
    return this
}
