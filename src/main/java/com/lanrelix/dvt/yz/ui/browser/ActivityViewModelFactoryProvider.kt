/*
 * Returns the host activity's default ViewModel factory when invoked; it throws through
 * requireActivity if the fragment is unattached.
 */
package com.lanrelix.dvt.yz.ui.browser

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
