/*
 * Deletes a playback file on the device over HTTP, then updates the activity's list.
 * deleteFileItem finds the item's adapter position and awaits the request. On success it passes
 * that position to deleteItemUi on the UI thread. A failed response or an exception only dismisses
 * the loading indicator.
 */
package com.lanrelix.dvt.yz.ui.preview

import android.net.Uri
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.utils.LogUtils

suspend fun PlaybackPlayerActivity.deleteFileItem(fileItem: YZFileInfoBean, ) {
    // A missing adapter or an item not in the list gives -1, so no request is sent.
    val position = mAdapter?.data?.indexOf(fileItem) ?: -1
    if (-1 == position) return
    try {
        val response =
            NetClient.getInstance().yzService
                .yzDelFile("http://192.168.169.1/app/deletefile?file=${Uri.encode(fileItem.name, "/")}")
        if (response.isSuccessful()) {
            runOnUiThread { deleteItemUi(position, fileItem) }
        } else {
            runOnUiThread { dismissLoading() }
        }
    } catch (e: Exception) {
        LogUtils.e("fail del" + e.message)
        runOnUiThread { dismissLoading() }
    }

}

private fun PlaybackPlayerActivity.deleteItemUi(
    position: Int,
    bean: YZFileInfoBean
) {
    dismissLoading()
    mAdapter?.deleteByPos(position)
    deleteArray.add(bean.name)
    if (position == 0) {
        if ((mAdapter?.data?.size ?: 0) == 0) {
            //如果只有一条，删除之后结束页面
            finish()
            return
        }
    }
    // Selection moves back one row, never below 0; deleting position 3 selects 2, while deleting 1
    // selects 0.
    mAdapter?.choosePosition = if (position - 1 > 0) position - 1 else 0
}
