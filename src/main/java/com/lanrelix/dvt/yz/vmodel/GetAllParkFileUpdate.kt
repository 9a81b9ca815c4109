/*
 * Deferred callback that posts sortedByCameraType of listBean.files to _latencyFiles, or an empty
 * list when that result is null.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.yz.entity.YZFileInfoListBean

internal class GetAllParkFileUpdate(private val model: FileVModel, private val listBean: YZFileInfoListBean) :
    Function0<Unit> {
    override operator fun invoke() {
        model._latencyFiles.postValue(model.sortedByCameraType(listBean.files) ?: ArrayList())
    }
}
