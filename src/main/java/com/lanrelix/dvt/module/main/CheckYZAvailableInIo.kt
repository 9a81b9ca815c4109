/*
 * Runs the availability check on the IO dispatcher, suspending the caller until it finishes.
 */
package com.lanrelix.dvt.module.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkYZAvailableWork(yesAction: () -> Unit, noAction: () -> Unit) {
    withContext(Dispatchers.IO) {
        checkYZAvailableRequest(yesAction, noAction)
    }
}
