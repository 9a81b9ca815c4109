/*
 * Abstract base fragment whose root view is created by a ViewBinding delegate for VB and returned
 * from onCreateView. Once that view exists, onViewCreated calls super, then initWidgets, then
 * initEvents.
 */
package com.fenvoza.zbasemodule.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate

/**
 *
 * 文件名：BaseFragment
 *
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), FragmentBinding<VB> by FragmentBindingDelegate() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createViewWithBinding(this, inflater, container)
    }

    /**
     * Runs on every view creation, including when the view is destroyed and rebuilt, so
     * initWidgets and initEvents run again each time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidgets()
        initEvents()
    }


    protected abstract fun initWidgets()

    protected abstract fun initEvents()
}
