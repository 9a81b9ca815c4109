/*
 * Callback that appends listBean's files to the shared result list, adding nothing when files is
 * null.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.entity.YZFileInfoListBean

private class VideoListCollector(
    private val result: MutableList<YZFileInfoBean>,
    private val listBean: YZFileInfoListBean,
) : () -> Unit {
    override fun invoke() {
        result.addAll(listBean.files ?: ArrayList())
    }
}
