/*
 * Puts an explanation pop in front of every XXPermissions request made with this interceptor. The
 * user's choice becomes either the real system request or a denial sent to the same callback.
 */
package com.fenvoza.zbasemodule.permission

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup

/**
 * Before the system is asked, lists the permissions with what each is for (CenterPermissionListPop).
 * Confirm asks the system; cancel reports them denied.
 */
class PermissionInterceptor : IPermissionInterceptor {
    override fun launchPermissionRequest(activity: Activity, allPermissions: List<String>, callback: OnPermissionCallback) {
        val pop = CenterPermissionListPop(activity, allPermissions)
        pop.setListener(object : CenterPermissionListPop.PermissionListener {
            override fun onAgree() {
                XXPermissions.requestNow(activity, allPermissions, callback)
            }

            override fun onCancel() {
                // The false flag reports the denial as not permanent, so the permissions can be
                // asked for again.
                callback.onDenied(allPermissions, false)
            }
        })
        XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(pop).show()
    }
}
