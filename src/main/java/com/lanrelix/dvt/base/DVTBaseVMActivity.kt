/*
 * Base activity that pairs a view model with a view binding and fixes the start-up order: onCreate
 * builds the view model, lets the subclass register observers, calls the parent onCreate, sets the
 * bound content view, then runs initWidgets and initEvents. It also holds one loading popup that
 * showLoading builds on first use and dismissLoading closes, plus helpers for orientation and
 * network checks.
 */
package com.lanrelix.dvt.base

import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ActivityBinding
import com.dylanc.viewbinding.base.ActivityBindingDelegate
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.util.NetworkUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.net.ext.getVmClazz
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class DVTBaseVMActivity<VM : ZViewModel, VB : ViewBinding> : BaseActivity(),
    ActivityBinding<VB> by ActivityBindingDelegate() {

    lateinit var mViewModel: VM

    var loadingPopup: LoadingPopupView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        // createObserver runs before setContentViewWithBinding, so the binding is not yet set when
        // the observers are registered.
        createObserver()
        super.onCreate(savedInstanceState)
        setContentViewWithBinding()
        initWidgets()
        initEvents()
    }

    private fun createViewModel(): VM {
        val application: Application = this.application
        // The instance is read from the activity's ViewModelStore, so it survives configuration changes.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(getVmClazz(this))
    }

    protected abstract fun createObserver()

    protected abstract fun initWidgets()

    protected abstract fun initEvents()

    /**
     * canClose is read only when the popup is first built; later calls reuse that popup, keeping
     * its first back-press and outside-touch setting.
     */
    fun showLoading(canClose: Boolean = true) {
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(this)
                .hasShadowBg(false)
                .isViewMode(true)
                .dismissOnBackPressed(canClose)
                .dismissOnTouchOutside(canClose)
                .asLoading(
                    "",
                    com.kailong.dvt.R.layout.pop_center_impl_loading,
                    LoadingPopupView.Style.Spinner,
                )
        }
        loadingPopup?.takeIf { !it.isShow }?.show()
    }

    fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    override fun onDestroy() {
        loadingPopup?.dismiss()
        super.onDestroy()
    }

    fun isPortrait(): Boolean {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return this.applicationContext.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 检查网络是否可用
     * @param yesAction : 有网络的回调
     * @param noAction :  无网络的回调
     */
    fun checkInternetAvailable(yesAction: () -> Unit = {}, noAction: () -> Unit = {}) {
        lifecycleScope.launch {
            // The check and the chosen callback both run on an IO thread, not the main thread. The
            // coroutine belongs to the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed.
            withContext(Dispatchers.IO) {
                if (NetworkUtil.isInternetAvailable(this@DVTBaseVMActivity)) {
                    yesAction.invoke()
                } else noAction.invoke()
            }
        }
    }
}
