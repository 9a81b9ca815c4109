/*
 * Callback that does nothing, usable wherever a () -> Unit is expected.
 */
package com.lanrelix.dvt.yz.vmodel

internal object LoadFileDurationNoOp : () -> Unit {
    override fun invoke() { /* no-op */ }
}
