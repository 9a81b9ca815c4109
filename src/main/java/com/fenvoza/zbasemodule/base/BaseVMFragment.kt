/*
 * Abstract fragment base pairing a ViewBinding delegate with a ZViewModel of type VM. onCreateView
 * returns the binding root. onViewCreated then obtains the view model, registers observers through
 * createObserver and runs initWidgets and initEvents. Only after that does it call super and mark
 * the root clickable.
 */
package com.fenvoza.zbasemodule.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.net.ext.getVmClazz

/**
 *
 * 文件名：BaseVMFragment
 *
 */
abstract class BaseVMFragment<VB : ViewBinding, VM : ZViewModel> : Fragment(), FragmentBinding<VB> by FragmentBindingDelegate() {

    /**
     * Assigned in onViewCreated, so it cannot be read in onCreate or earlier. After a view is
     * recreated, the provider returns the same fragment-scoped instance, and createObserver runs
     * again.
     */
    lateinit var mViewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createViewWithBinding(this, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //创建ViewModel
        mViewModel = createViewModel()
        //创建LiveData观察者
        createObserver()

        initWidgets()
        initEvents()

        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes the touches that reach it, so taps on empty areas do not fall
        // through to views behind this fragment.
        view.isClickable = true
    }

    /**
     * 创建ViewModel
     */
    private fun createViewModel(): VM {
        // requireActivity throws if the fragment is not attached. The instance is scoped to this
        // fragment, not shared with the activity.
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(getVmClazz(this))
    }

    /**
     * 创建 LiveData数据观察者
     */
    protected abstract fun createObserver()

    protected abstract fun initWidgets()

    protected abstract fun initEvents()
}
