/*
 * Base fragment that pairs a fragment-scoped view model with a view binding. onCreateView inflates
 * the view, and onViewCreated then fetches the view model, lets the subclass register observers,
 * and runs initWidgets and initEvents. One loading popup is built on the first showLoading call
 * and kept for the fragment's whole life, across view recreations, until onDestroy dismisses it.
 */
package com.lanrelix.dvt.base

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import com.lanrelix.dvt.jieli.ui.base.BaseFragment
import com.kailong.dvt.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.net.ext.getVmClazz

abstract class DVTBaseVMFragment<VM : ZViewModel, VB : ViewBinding> : BaseFragment(),
    FragmentBinding<VB> by FragmentBindingDelegate() {

    lateinit var mViewModel: VM

    private var loadingPopup: LoadingPopupView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createViewWithBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs on every onViewCreated; the view model comes from the fragment's store, so each new view reuses it. Observers are
        // registered after onCreateView has produced the binding.
        mViewModel = createViewModel()
        createObserver()
        super.onViewCreated(view, savedInstanceState)
        // Turns on the fragment's options-menu callbacks.
        setHasOptionsMenu(true)
        initWidgets()
        initEvents()
    }

    private fun createViewModel(): VM {
        val application: Application = requireActivity().application
        // Using this fragment as the store owner scopes the view model to the fragment, so other
        // fragments in the same activity get their own instance.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(getVmClazz(this))
    }

    protected abstract fun initWidgets()

    protected abstract fun initEvents()

    protected abstract fun createObserver()

    fun showLoading() {
        if (loadingPopup == null) {
            // requireContext throws if the fragment is not attached, so showLoading must be called
            // while the fragment is attached.
            loadingPopup = XPopup.Builder(requireContext())
                .hasShadowBg(false)
                .isViewMode(true)
                .asLoading("", R.layout.pop_center_impl_loading, LoadingPopupView.Style.Spinner)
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
}
