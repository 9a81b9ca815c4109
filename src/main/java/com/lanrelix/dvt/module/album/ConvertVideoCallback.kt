package com.lanrelix.dvt.module.album

/**
 * Empty callback passed to DVTLocalPlayerActivity.convertVideo.
 */
internal object ConvertVideoCallback : (String) -> Unit {
    /**
     * The converted path is ignored, so conversion finishes with no further action.
     */
    override fun invoke(p1: String) {}
}
