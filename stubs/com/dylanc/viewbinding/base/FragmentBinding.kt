// Stand-in for ViewBindingKTX's FragmentBinding: inflates the binding named by the fragment's
// type argument and returns its root as the fragment's view.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

interface FragmentBinding<VB : ViewBinding> {
    val binding: VB

    /** attachToParent is handed to the binding's inflate; the fragment manager attaches the view itself. */
    fun createViewWithBinding(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean = false): View

    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View
}

class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {
    private var _binding: VB? = null

    override val binding: VB
        get() = checkNotNull(_binding) { "createViewWithBinding has not run yet" }

    override fun createViewWithBinding(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): View {
        val vb = inflateBindingOf<VB>(fragment, inflater, container, attachToParent)
        // This stub keeps the binding after the fragment's view is destroyed, unlike
        // ViewBindingKTX's delegate, which releases it then.
        _binding = vb
        return vb.root
    }

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View =
        createViewWithBinding(this, inflater, container, false)
}
