package com.lanrelix.dvt.module.main

/**
 * Do-nothing () -> Unit, fitting the successAction of exitYZPlaybackRequest.
 */
object ExitYZPlaybackNoOp : () -> Unit {
    override fun invoke() {
    }
}
