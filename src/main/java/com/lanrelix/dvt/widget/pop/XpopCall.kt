/*
 * Holds three optional no-argument event lambdas. Each setter replaces any earlier one, and a
 * lambda that was never set stays null and is skipped.
 */
package com.lanrelix.dvt.widget.pop

/*
 *XPopup回调
 **/

class XpopCall {
    //显示回调
    var showCall:(()->Unit)?=null
    //隐藏回调
    var hideCall:(()->Unit)?=null
    //准备隐藏回调
    var beforeDismissCall:(()->Unit)?=null
    /*
    *显示回调
    */
    fun onShow(action:()-> Unit){
        showCall=action
    }
    /*
    *隐藏回调
    */
    fun onDismiss(action:()-> Unit){
        hideCall=action
    }
    /*
    *准备隐藏回调
    */
    fun onBeforeDismiss(action:()-> Unit){
        beforeDismissCall=action
    }


}
