/*
 * Base fragment that inflates its view binding through the delegate, then runs the subclass's
 * initWidgets and initEvents hooks in that order once the view exists. It also owns one loading
 * popup that showLoading builds on first use and then reuses, and that dismissLoading and
 * onDestroy close.
 */
package com.lanrelix.dvt.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import com.lanrelix.dvt.jieli.ui.base.BaseFragment
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class DVTBaseFragment<VB : ViewBinding> : BaseFragment(), FragmentBinding<VB> by FragmentBindingDelegate() {

    private var loadingPopup: LoadingPopupView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The delegate inflates the binding here, so it is already set when onViewCreated calls
        // the subclass hooks.
        return createViewWithBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initWidgets()
        initEvents()
    }

    protected abstract fun initWidgets()

    protected abstract fun initEvents()

    fun showLoading() {
        if (loadingPopup == null) {
            loadingPopup = XPopup.Builder(requireContext())
                .hasShadowBg(false)
                .isViewMode(true)
                .asLoading(
                    "",
                    R.layout.pop_center_impl_loading,
                    LoadingPopupView.Style.Spinner,
                )
        }
        // The isShow check keeps repeated calls from showing the popup again while it is already
        // visible.
        loadingPopup?.takeIf { !it.isShow }?.show()
    }

    fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    override fun onDestroy() {
        loadingPopup?.dismiss()
        super.onDestroy()
    }
}
