/*
 * Declares the LoadSir loading state, which shows the loading layout and handles taps on that view
 * by itself.
 */
package com.lanrelix.dvt.widget.loading

import android.content.Context
import android.view.View

import com.kailong.dvt.R
import com.kingja.loadsir.callback.Callback

class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.load_layout_loading
    /**
     * Returning true consumes the tap on the loading view, so LoadSir does not forward it to the
     * reload listener while loading.
     */
    override fun onReloadEvent(context: Context, view: View): Boolean {
        return true
    }
    /**
     * Delegates to the base class, so the default success-view visibility is kept.
     */
    override fun getSuccessVisible(): Boolean {
        return super.getSuccessVisible()
    }
}
