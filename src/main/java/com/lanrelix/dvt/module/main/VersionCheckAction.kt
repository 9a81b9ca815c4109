/*
 * Handles a fetched version entity. If the activity reports that bean.versionIndex needs an
 * update, it builds a CenterVersionPop from the remark, wires the popup's listener to
 * CustomListenerAction and shows it through XPopup. Otherwise it only logs a no-new-version
 * message.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.entity.DvtAppVersionEntity
import com.lanrelix.dvt.widget.pop.CenterVersionPop
import com.lxj.xpopup.XPopup
import com.fenvoza.zbasemodule.utils.LogUtils
import com.fenvoza.zbasemodule.utils.UIUtils

internal class VersionCheckAction(
    private val activity: JLMainActivity,
) : (DvtAppVersionEntity) -> Unit {
    override fun invoke(bean: DvtAppVersionEntity) {
        if (activity.needUpdate(bean.versionIndex)) {
            // Only the exact string "Y" marks a forced update. A forced update negates the fourth
            // popup argument, picks the force button label and blocks dismissal by back press or
            // outside touch.
            val isUpdateForce = bean.isUpdate == "Y"
            val centerPopupView = CenterVersionPop(
                activity,
                UIUtils.getString(com.kailong.dvt.R.string.app_update_notice),
                bean.remark ?: "",
                !isUpdateForce,
                if (isUpdateForce) UIUtils.getString(com.kailong.dvt.R.string.app_update_force_button) else UIUtils.getString(
                    com.kailong.dvt.R.string.app_update_button
                ),
                UIUtils.getString(com.kailong.dvt.R.string.cancel)
            )
            centerPopupView.listener(CustomListenerAction(activity, bean))
            XPopup.Builder(activity)
                .isViewMode(true)
                .dismissOnBackPressed(!isUpdateForce)
                .dismissOnTouchOutside(!isUpdateForce)
                .asCustom(centerPopupView)
                .show()
        } else {
            LogUtils.e(UIUtils.getString(com.kailong.dvt.R.string.app_update_no_version))
        }
    }
}
