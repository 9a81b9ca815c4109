package com.lanrelix.dvt.module.album

import com.lanrelix.dvt.widget.pop.XpopCall

/**
 * XPopup dismiss listener for the converting loading dialog.
 */
internal class ConvertLoadingDismissListener(private val dismissAction: () -> Unit) : (XpopCall) -> Unit {
    override fun invoke(builder: XpopCall) {
        // dismissAction is called only from the dismiss callback, not when the builder is
        // configured.
        builder.onDismiss { dismissAction() }
    }
}
