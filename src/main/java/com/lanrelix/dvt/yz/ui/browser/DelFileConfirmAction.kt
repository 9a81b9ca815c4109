/*
 * Runs after the user confirms deleting the file selected on the timeline ruler. It shows loading
 * and asks the view model to delete that file by name. On success it removes the file from the
 * ruler and from the fragment's file list, selects a neighbouring part and restarts playback
 * there. On failure, or when nothing matches, it only hides loading, and a failure also shows a
 * toast. The fragment's nowFileInfo, ruler and file list are the shared state it changes in place.
 */
package com.lanrelix.dvt.yz.ui.browser

import androidx.lifecycle.lifecycleScope
import com.lanrelix.dvt.entity.TimeLineVideoBean
import com.lanrelix.dvt.util.TimeUtils
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.kailong.dvt.R
import com.luck.picture.lib.thread.PictureThreadUtils
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlinx.coroutines.launch

class DelFileConfirmAction(private val fragment: DvtPlaybackTimeLineFragment, private val pop: NoticeCenterPop) :
    Function1<Int, Unit> {

    /**
     * The which argument is ignored, so every value the pop passes leads to the same deletion.
     */
    override fun invoke(which: Int) {
        fragment.showLoading()
        // The work is launched in the pop's lifecycle scope, so it is tied to the dialog's
        // lifecycle rather than the fragment's.
        pop.lifecycleScope.launch {
            val nowFileInfo = fragment.nowFileInfo
            if (nowFileInfo != null) {
                // The index is taken before deletion and reused afterwards, both to remove the
                // ruler part and to choose the next selection.
                val index = fragment.binding.ruleView.getmTimePartList().indexOf(nowFileInfo)
                if (-1 != index) {
                    fragment.viewModel.yzDelFile(
                        nowFileInfo.name,
                        {
                            // Only the dismissal is posted to the UI thread; the rest of this
                            // callback runs on whichever thread the view model calls it from.
                            PictureThreadUtils.runOnUiThread {
                                kotlin.run {
                                    fragment.dismissLoading()
                                }
                            }
                            fragment.deleteSuccess(ArrayList<TimeLineVideoBean>().apply { add(nowFileInfo) })
                            fragment.binding.ruleView.delTimePart(index)
                            fragment.fileArray.removeIf { it.name == nowFileInfo.name }
                            // When the ruler is left empty there is nothing to select, so the
                            // callback stops after a notice.
                            if (index == 0 && fragment.binding.ruleView.getmTimePartList().size == 0) {
                                toast(UIUtils.getString(R.string.playback_no_more_video))
                                return@yzDelFile
                            }
                            // select the part before the deleted one, or the first part
                            val position = if (index - 1 > 0) (index - 1) else 0
                            // For example, deleting index 3 selects index 2, and deleting index 0
                            // or 1 selects the new index 0.
                            fragment.nowFileInfo = fragment.binding.ruleView.getmTimePartList()[position] as TimeLineVideoBean
                            val nowFileCurrentTime = fragment.binding.ruleView.getTimePartByFile(fragment.nowFileInfo)
                            fragment.binding.ruleView.setCurrentTimeFile(fragment.nowFileInfo)
                            fragment.binding.ruleView.setCurrentTime(nowFileCurrentTime)
                            fragment.nowFileInfo?.let {
                                // The player, the date list's scroll position and the clock text
                                // are all moved to the newly selected file, so they stay in step
                                // with the ruler.
                                fragment.initPlayer(it.name)
                                val posiiton = fragment.dateAdapter.chooseItemByFile(it)
                                fragment.lManager.scrollToPosition(posiiton)
                                fragment.binding.txtRealTime.text = TimeUtils.getTime3(it.createTime)
                            }
                        },
                        {
                            PictureThreadUtils.runOnUiThread {
                                kotlin.run {
                                    fragment.dismissLoading()
                                }
                            }
                            toast(UIUtils.getString(R.string.operation_failed_and_try_again))
                        }
                    )
                } else {
                    // No ruler part matches the selected file, so nothing is deleted and only the
                    // loading view is hidden.
                    fragment.dismissLoading()
                }
            } else {
                fragment.dismissLoading()
            }
        }
    }
}
