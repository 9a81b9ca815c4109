/*
 * Holds the explanation texts shown beside each permission row. All values are computed once, when
 * the object is first accessed.
 */
package com.fenvoza.zbasemodule.permission

import com.fenvoza.zbasemodule.R
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * @Description 权限介绍
 */
object PermissionConstant{
    /**
     * Resource-backed values are read when the object initialises, so later locale changes are not
     * picked up.
     */
    val P_STORAGE: String = UIUtils.getString(R.string.permission_storage_tips)
    /**
     * This is literal text, not a resource, so it is the same in every locale.
     */
    val P_GALLERY: String ="\u7528\u4e8e\u5e94\u7528\u8bbf\u95ee\u672c\u5730\u76f8\u518c"

    val P_AUDIO: String = UIUtils.getString(R.string.notice_audio)
    val P_CAMERA: String = UIUtils.getString(R.string.notice_camera)
    /**
     * This reuses the audio notice resource.
     */
    val P_MICRO: String = UIUtils.getString(R.string.notice_audio)
    val P_PHONE_STATE: String = "\u7528\u4e8e\u5e94\u7528\u68c0\u67e5\u624b\u673a\u53ef\u7528\u72b6\u6001"
    val P_DEFAULT: String = "\u7528\u4e8e\u5e94\u7528\u529f\u80fd\u6b63\u5e38\u4f7f\u7528"
    val P_LOCATION: String = UIUtils.getString(R.string.permission_location_tips)
}
