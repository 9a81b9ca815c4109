package com.lanrelix.dvt.module.main

/**
 * Do-nothing () -> Unit, fitting the successAction of exitYZSettingRequest.
 */
object ExitYZSettingNoOp : () -> Unit {
    override fun invoke() {
    }
}
