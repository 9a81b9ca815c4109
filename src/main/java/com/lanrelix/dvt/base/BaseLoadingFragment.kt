/*
 * Inflates the fragment's view binding through the delegate and holds back subclass setup until a
 * view exists and the fragment has been marked visible. Three callbacks can release it:
 * onViewCreated, onHiddenChanged for show/hide transactions, and setUserVisibleHint for hosts that
 * set visibility hints. Each of them calls lazyLoad, which checks the shared flags. A single
 * loading popup is created on first use and reused until the fragment is destroyed.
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
import com.fenvoza.zbasemodule.utils.LogUtils

/**
 * Runs initWidgets and initEvents once per created view, and only after the view exists and the
 * fragment is marked visible.
 */
abstract class BaseLoadingFragment<VB : ViewBinding> : BaseFragment(),
    FragmentBinding<VB> by FragmentBindingDelegate<VB>() {

    private var isCreated: Boolean = false//界面布局是否初始化完成
    private var hasLoaded: Boolean = false //是否已经加载过数据
    /**
     * Starts false and only onHiddenChanged or setUserVisibleHint set it, so setup waits for one
     * of those callbacks even after the view exists.
     */
    private var isVisibleToUser: Boolean = false//fragment对用户是否可见
    private var loadingPopup: LoadingPopupView? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return createViewWithBinding(this, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCreated = true
        LogUtils.e(javaClass.simpleName)
        // Runs before super.onViewCreated, so subclass setup can happen before the base class's
        // own onViewCreated code.
        lazyLoad()
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // hidden=true means not visible; a later hidden=false calls lazyLoad again, which runs
        // setup if the view was recreated meanwhile.
        isVisibleToUser = !hidden
        super.onHiddenChanged(hidden)
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        this.isVisibleToUser = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoad()
    }

    private fun lazyLoad() {
        // All three checks are needed: view created, visible, and not loaded before. hasLoaded is
        // cleared when the view is destroyed.
        if (!isVisibleToUser || hasLoaded || !isCreated) {
            return
        }
        initWidgets()
        initEvents()
        hasLoaded = true
    }

    fun showLoading() {
        if (loadingPopup == null) {
            // requireContext throws if the fragment is not attached; the popup is built once, with
            // empty text and no shadow.
            loadingPopup = XPopup.Builder(requireContext())
                .hasShadowBg(false)
                .isViewMode(true)
                .asLoading("", R.layout.pop_center_impl_loading, LoadingPopupView.Style.Spinner)
        }
        loadingPopup?.apply {
            // The isShow check keeps repeated showLoading calls from showing the same popup twice.
            if (!isShow) show()
        }

    }

    fun dismissLoading() {
        loadingPopup?.dismiss()
    }

    override fun onDestroyView() {
        // With isCreated false, visibility callbacks that arrive while no view exists cannot run
        // setup.
        isCreated = false
        hasLoaded = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dismissed in onDestroy rather than onDestroyView, so the same popup survives view
        // recreation and is reused.
        loadingPopup?.dismiss()
        super.onDestroy()
    }

    protected abstract fun initWidgets()
    protected abstract fun initEvents()
}
