/*
 * Fills a MultiListenerBuilder for a reset action. Its item branch calls SetVModel.reset. On
 * success it dismisses loading, restarts at JLMainActivity, stamps the current device with the
 * time and state false, posts a DeviceUpdateEvent and finishes. The failure callback and the other
 * branch only dismiss loading.
 */
package com.lanrelix.dvt.yz.ui.set

import com.lanrelix.dvt.entity.DeviceUpdateEvent
import com.lanrelix.dvt.module.main.JLMainActivity
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.lanrelix.dvt.yz.vmodel.SetVModel
import com.kailong.dvt.R
import android.content.Intent
import com.fenvoza.zbasemodule.ext.eventPost

class ResetListenerSetup(private val activity: DvtRecordSetActivity) :
    (MultiListenerBuilder) -> Unit {
    override fun invoke(listener: MultiListenerBuilder) {
        listener.run {
            item {
                (activity.mViewModel as SetVModel).reset(
                    {
                        activity.run {
                            dismissLoading()

                            val toJLMainActivity =
                                Intent(this, JLMainActivity::class.java)
                            // NEW_TASK with CLEAR_TASK empties the existing task, so Back cannot
                            // return to this settings screen after a reset.
                            toJLMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(toJLMainActivity)
                            overridePendingTransition(
                                R.anim.activity_alpha_in,
                                R.anim.activity_alpha_out
                            )

                            // The device record is updated before the event is posted, so
                            // receivers of DeviceUpdateEvent see the new time and state.
                            DeviceManager.updateCurrentDeviceLastTimeAndState(System.currentTimeMillis(), false)
                            eventPost(DeviceUpdateEvent())

                            finish()
                        }
                    },
                    {
                        activity.dismissLoading()
                    }
                )
            }

            other {
                activity.dismissLoading()
            }
        }
    }
}
