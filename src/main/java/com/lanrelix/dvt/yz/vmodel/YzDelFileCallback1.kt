package com.lanrelix.dvt.yz.vmodel

/**
 * Calling it has no effect.
 */
internal val yzDelFileCallback: () -> Unit = {

}
