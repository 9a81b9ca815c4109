package com.lanrelix.dvt.module.main

/**
 * Do-nothing () -> Unit, fitting the successAction of exitYZPlaybackWork.
 */
object ExitYZPlaybackNoOp : () -> Unit {
    override fun invoke() {
    }
}
