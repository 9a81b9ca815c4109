/*
 * An empty () -> Unit callback whose invocation has no effect.
 */
package com.lanrelix.dvt.module.main

object CheckYZAvailableNoOp2 : () -> Unit {

    override fun invoke() {

    }
}
