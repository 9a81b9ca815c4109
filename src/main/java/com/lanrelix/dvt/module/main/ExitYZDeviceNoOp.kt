package com.lanrelix.dvt.module.main

/**
 * Do-nothing () -> Unit, fitting the successAction of exitYZDeviceRequest.
 */
object ExitYZDeviceNoOp : () -> Unit {
    override fun invoke() {
    }
}
