/*
 * Declares the LoadSir state whose view is the empty-content layout.
 */
package com.lanrelix.dvt.widget.loading

import com.kailong.dvt.R
import com.kingja.loadsir.callback.Callback

class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.load_layout_empty
}
