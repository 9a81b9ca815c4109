/*
 * Deferred callback with two effects. It posts sortedByCameraType of listBean.files to
 * _latencyFiles, falling back to an empty list. It also appends the unsorted files to result,
 * adding nothing when files is null.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.entity.YZFileInfoListBean

private class GetAllVideoFileLatencyUpdate(
    private val model: FileVModel,
    private val listBean: YZFileInfoListBean,
    private val result: MutableList<YZFileInfoBean>,
) : Function0<Unit> {
    override operator fun invoke() {
        model._latencyFiles.postValue(model.sortedByCameraType(listBean.files) ?: ArrayList())
        result.addAll(listBean.files ?: ArrayList())
    }
}
