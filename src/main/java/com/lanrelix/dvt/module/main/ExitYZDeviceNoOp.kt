package com.lanrelix.dvt.module.main

/**
 * Do-nothing () -> Unit, fitting the successAction of exitYZDeviceWork.
 */
object ExitYZDeviceNoOp : () -> Unit {
    override fun invoke() {
    }
}
