/*
 * Fills a MultiListenerBuilder whose item branch calls SetVModel.sdFormat. On success it dismisses
 * loading and calls sdStorageInfo on the activity. The failure callback and the other branch only
 * dismiss loading.
 */
package com.lanrelix.dvt.yz.ui.set

import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.lanrelix.dvt.yz.vmodel.SetVModel

class SdFormatListenerSetup(private val activity: DvtRecordSetActivity) :
    (MultiListenerBuilder) -> Unit {
    override fun invoke(listener: MultiListenerBuilder) {
        listener.run {
            item {
                (activity.mViewModel as SetVModel).sdFormat(
                    {
                        activity.run {
                            dismissLoading()
                            sdStorageInfo()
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
