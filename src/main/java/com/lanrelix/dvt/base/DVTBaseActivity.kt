/*
 * Sets the content view from the binding, then runs initWidgets and initEvents, then registers the
 * activity with ActivityManager, all in onCreate. onDestroy dismisses the loading popup and
 * unregisters the activity. The class also provides a loading popup that is built once and reused,
 * an orientation check, and an internet check that runs on the IO dispatcher.
 */
package com.lanrelix.dvt.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ActivityBinding
import com.dylanc.viewbinding.base.ActivityBindingDelegate
import com.lanrelix.dvt.jieli.tool.ActivityManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.util.NetworkUtil
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class DVTBaseActivity<VB : ViewBinding> : BaseActivity(),
    ActivityBinding<VB> by ActivityBindingDelegate<VB>() {

    var loadingPopup: LoadingPopupView? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initWidgets, which may touch its views.
        setContentViewWithBinding(this)
        initWidgets()
        initEvents()
        // Pushed only after setup returns; popActivity in onDestroy removes it again.
        ActivityManager.getInstance().pushActivity(this)

    }

    /**
     * text and canCancel only take effect when the popup is first built; a later call such as
     * showLoading("Saving", false) reuses the first popup with its original text and cancel
     * behaviour.
     */
    fun showLoading(text: String = "", canCancel: Boolean = true) {
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(this)
                .hasShadowBg(false)
                .isViewMode(true)
                .dismissOnBackPressed(canCancel)
                .dismissOnTouchOutside(canCancel)
                .asLoading(text, R.layout.pop_center_impl_loading, LoadingPopupView.Style.Spinner)
        }
        loadingPopup?.apply {
            if (!isShow) show()
        }

    }

    fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    protected abstract fun initWidgets()

    protected abstract fun initEvents()

    @CallSuper
    override fun onDestroy() {
        loadingPopup?.dismiss()
        ActivityManager.getInstance().popActivity(this)
        super.onDestroy()
    }


    fun isPortrait(): Boolean {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return applicationContext.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }


    fun checkInternetAvailable(yesAction: () -> Unit = {}, noAction: () -> Unit = {}) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Both callbacks run on an IO thread, so UI work inside them must switch back to
                // the main thread; lifecycleScope cancels the job when the activity is destroyed.
                if (NetworkUtil.isInternetAvailable(this@DVTBaseActivity)) yesAction()
                else noAction()
            }
        }
    }
}
