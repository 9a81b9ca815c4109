/*
 * Inflates the dialog fragment's binding through the delegate and runs initWidgets and then
 * initEvents on every onViewCreated, with no check of visibility or earlier loads. A loading popup
 * is built on the first showLoading call and reused until onDestroy dismisses it.
 */
package com.lanrelix.dvt.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import com.lanrelix.dvt.jieli.ui.base.BaseDialogFragment
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class DVTBaseDialogFragment<VB : ViewBinding> : BaseDialogFragment(),
    FragmentBinding<VB> by FragmentBindingDelegate<VB>() {

    private var loadingPopup: LoadingPopupView? = null

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return createViewWithBinding(this, inflater, container)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the base dialog class finishes its own onViewCreated before
        // subclass setup; BaseLoadingFragment uses the opposite order.
        super.onViewCreated(view, savedInstanceState)
        initWidgets()
        initEvents()
    }

    fun showLoading() {
        if (loadingPopup == null) {
            // requireContext throws if the fragment is not attached when the popup is first built.
            loadingPopup = XPopup.Builder(requireContext())
                .hasShadowBg(false)
                .isViewMode(true)
                .asLoading("", R.layout.pop_center_impl_loading, LoadingPopupView.Style.Spinner)
        }
        loadingPopup?.apply {
            // Skips show when the popup is already visible, so repeated calls are harmless.
            if (!isShow) show()
        }

    }

    fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    @CallSuper
    override fun onDestroy() {
        // Dismissing here covers a popup still showing when the fragment is destroyed.
        loadingPopup?.dismiss()
        super.onDestroy()
    }

    protected abstract fun initWidgets()
    protected abstract fun initEvents()

}
