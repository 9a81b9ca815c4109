/*
 * Returns the host activity's ViewModelStore, so view models are shared at activity scope; it
 * throws if the fragment is unattached.
 */
package com.lanrelix.dvt.yz.ui.browser

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
