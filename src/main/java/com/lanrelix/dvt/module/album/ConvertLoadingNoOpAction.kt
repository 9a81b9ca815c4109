package com.lanrelix.dvt.module.album

/**
 * No-op partial action passed to showConvertLoading.
 */
internal object ConvertLoadingNoOpAction : () -> Unit {
    /**
     * Does nothing, so showConvertLoading gets no extra work from this action.
     */
    override fun invoke() {}
}
