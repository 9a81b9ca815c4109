package com.lanrelix.dvt.yz.vmodel

/**
 * Private to this file, and calling it has no effect.
 */
private val switchPlaybackModelCallback: () -> Unit = { }
