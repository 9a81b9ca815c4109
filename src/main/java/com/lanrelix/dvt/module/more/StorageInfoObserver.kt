/*
 * Formats free and total storage from a YZSDInfoBean into the activity's size text as remaining
 * over total capacity.
 */
package com.lanrelix.dvt.module.more

import com.lanrelix.dvt.yz.entity.YZSDInfoBean
import com.jieli.stream.dv.databinding.ActivityDvtRecordSetBinding
import java.util.Locale

class StorageInfoObserver(private val activity: JLRecordSetActivity) :
    (YZSDInfoBean) -> Unit {
    override fun invoke(info: YZSDInfoBean) {
        // Any exception, such as a failing toInt or a binding of another type, is caught and
        // leaves the text unchanged.
        try {
            var freeSize = info.free.toInt()
            var sumSize = info.total.toInt()

            var freeStr = freeSize.toString() + "MB"
            var sumStr = sumSize.toString() + "MB"
            // Values above 1024 MB are shown in GB with two decimals, so 2048 becomes "2.00GB",
            // while exactly 1024 stays "1024MB".
            if (sumSize > 1024) {
                sumStr =
                    String.format(Locale.getDefault(), "%.2f", sumSize / 1024f)
                sumStr += "GB"
            }
            if (freeSize > 1024) {
                freeStr =
                    String.format(Locale.getDefault(), "%.2f", freeSize / 1024f)
                freeStr += "GB"
            }
            (activity.binding as ActivityDvtRecordSetBinding).txtSize.text =
                "剩余${freeStr}/总容量${sumStr}"
        } catch (e: Throwable) {
        }
    }

}
