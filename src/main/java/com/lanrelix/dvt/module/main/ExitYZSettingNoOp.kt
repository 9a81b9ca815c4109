package com.lanrelix.dvt.module.main

/**
 * Do-nothing () -> Unit, fitting the successAction of exitYZSettingWork.
 */
object ExitYZSettingNoOp : () -> Unit {
    override fun invoke() {
    }
}
