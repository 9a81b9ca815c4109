/*
 * An empty callback, usable wherever a () -> Unit is required.
 */
package com.lanrelix.dvt.module.main

object CheckYZAvailableNoOp1 : () -> Unit {
    override fun invoke() {

    }

}
