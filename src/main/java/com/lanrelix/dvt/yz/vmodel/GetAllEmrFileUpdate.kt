/*
 * Deferred callback that runs listBean.files through sortedByCameraType and posts the result, or
 * an empty list when null, to _emergencyFiles.
 */
package com.lanrelix.dvt.yz.vmodel

import com.lanrelix.dvt.yz.entity.YZFileInfoListBean

internal class GetAllEmrFileUpdate(private val model: FileVModel, private val listBean: YZFileInfoListBean) :
    Function0<Unit> {
    override operator fun invoke() {
        model._emergencyFiles.postValue(model.sortedByCameraType(listBean.files) ?: ArrayList())
    }
}
